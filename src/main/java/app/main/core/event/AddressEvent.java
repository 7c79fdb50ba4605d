/*
 * Carries the four levels of a chosen address, from province down to township, as values fixed in
 * the constructor and read through getters.
 */
package app.main.core.event;

/**
 * Posted on the EventBus when an address has been chosen.
 */
public class AddressEvent {
    private final String province;
    private final String city;
    private final String district;
    private final String township;

    /**
     * The arguments run from the largest region to the smallest, and none is checked for null.
     */
    public AddressEvent(String province, String city, String district, String township) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }
}
