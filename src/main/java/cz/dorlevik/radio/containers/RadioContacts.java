/*
 * Contact details for a station: two web links, an address, two phones, two e-mails and four
 * social profile fields, all plain strings. RadioRepository writes them into matching columns of
 * radios only when a Radio has a non-null contacts object. It builds an instance only from queries
 * that select all eleven contact columns.
 */
package cz.dorlevik.radio.containers;

public class RadioContacts {
    private String web1;
    private String web2;
    private String address;
    /**
     * RadioRepository reads email1 and email2 at indices 14 and 15, before phone1 and phone2 at 16
     * and 17. That follows its projection order, not the order of these fields.
     */
    private String phone1;
    private String phone2;
    private String email1;
    private String email2;
    private String facebook;
    private String twitter;
    /**
     * Mapped to the google_plus column; the other fields use their own names as column names.
     */
    private String googlePlus;
    private String youtube;

    public String getWeb1() {
        return web1;
    }

    public void setWeb1(String web1) {
        this.web1 = web1;
    }

    public String getWeb2() {
        return web2;
    }

    public void setWeb2(String web2) {
        this.web2 = web2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getGooglePlus() {
        return googlePlus;
    }

    public void setGooglePlus(String googlePlus) {
        this.googlePlus = googlePlus;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
