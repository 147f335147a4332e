/*
 * Holds a company's invoice details (address, phone, bank, code and a say note) as five plain
 * String properties. Its getters and setters do no checks. It is Serializable, and toString prints
 * every field.
 */
package bean;

import java.io.Serializable;

public class Invoicebean implements Serializable {
    /**
     * Fixed so that serialized objects keep the same version id across rebuilds of this class.
     */
    private static final long serialVersionUID = 5231134212346077681L;

    @Override
    public String toString() {
        // A null field prints as null inside its quotes, since string concatenation turns null
        // into that text.
        return "Invoicebean{" +
                "companyaddress='" + companyaddress + '\'' +
                ", companyphone='" + companyphone + '\'' +
                ", companybank='" + companybank + '\'' +
                ", companycode='" + companycode + '\'' +
                ", say='" + say + '\'' +
                '}';
    }

    private String companyaddress;
    private String companyphone;
    private String companybank;
    private String companycode;
    private String say;
    public String getCompanyaddress() {
        return companyaddress;
    }
    public void setCompanyaddress(String companyaddress) {
        this.companyaddress = companyaddress;
    }

    public String getCompanyphone() {
        return companyphone;
    }

    public void setCompanyphone(String companyphone) {
        this.companyphone = companyphone;
    }

    public String getCompanybank() {
        return companybank;
    }

    public void setCompanybank(String companybank) {
        this.companybank = companybank;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }


    public String getSay() {
        return say;
    }

    public void setSay(String say) {
        this.say = say;
    }
}
