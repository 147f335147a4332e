/*
 * Carries a required message string plus optional text and location fields as one event object.
 * Five constructors fill growing subsets of messagetwo, city_found, district, cityname and
 * provice. Any field a constructor skips stays null until its public setter is called or the field
 * is assigned directly.
 */
package bean;

public class MessageEvent {
    /**
     * The only field fixed at construction: every constructor sets it, and it has no setter.
     */
    public  final String message;
    public String messagetwo;
    public String city_found;
    public String getCity_found() {
        return city_found;
    }

    public void setCity_found(String city_found) {
        this.city_found = city_found;
    }

    /**
     * district, cityname and provice stay null with this constructor.
     */
    public MessageEvent(String message, String messagetwo, String city_found) {
        this.message =message;
        this.messagetwo =messagetwo;
        this.city_found = city_found;
    }

    public String getMessagetwo() {
        return messagetwo;
    }

    public void setMessagetwo(String messagetwo) {
        this.messagetwo = messagetwo;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Leaves every other field null.
     */
    public MessageEvent(String message) {

        this.message = message;
    }

    public MessageEvent(String message, String messagetwo) {
        this.message = message;
        this.messagetwo = messagetwo;
    }

    /**
     * cityname and provice stay null with this constructor.
     */
    public MessageEvent(String message, String messagetwo, String city_found, String district) {
        this.message = message;
        this.messagetwo = messagetwo;
        this.city_found = city_found;
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String district;

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }


    /**
     * After district, the arguments come as cityname, then provice.
     */
    public MessageEvent(String message, String messagetwo, String city_found, String district,String cityname,String provice) {
        this.message = message;
        this.messagetwo = messagetwo;
        this.city_found = city_found;
        this.district = district;
        this.provice = provice;
        this.cityname = cityname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String cityname;
    public String provice;
}
