/*
 * Carries a result with code and message strings and a data object holding one settings record of
 * four int values, read through getData().getMessageSet().getVoice() and its siblings.
 */
package bean;

public class MessageSet {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MessageSetBean messageSet;

        public MessageSetBean getMessageSet() {
            return messageSet;
        }

        public static class MessageSetBean {
            /**
             * Each of the four values is an int with no range check here; whatever was assigned is
             * returned unchanged, and 0 when nothing was.
             */
            private int voice;
            private int shake;
            private int sms;
            private int nomessage;

            public int getVoice() {
                return voice;
            }

            public int getShake() {
                return shake;
            }

            public int getSms() {
                return sms;
            }

            public int getNomessage() {
                return nomessage;
            }
        }
    }
}
