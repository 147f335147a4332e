/*
 * Holds a response with a code, a message and a list of bank cards, each with an int id, a bank
 * name, a card type, a card number and an image string.
 */
package bean;

import java.util.List;

public class Bankbean {
    private String code;
    private String msg;
    private DataBean data;

    public static class DataBean {
        private List<CardlistBean> cardlist;

        public static class CardlistBean {
            private int id;
            private String bank_name;
            private String card_type;
            private String card_num;
            /**
             * Every card value except the id is a string and stays null until set.
             */
            private String image;

            public int getId() {
                return id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_type() {
                return card_type;
            }

            public String getCard_num() {
                return card_num;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
