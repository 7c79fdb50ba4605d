package core.app.base.view.kit.scan;

/**
 * A device described by Android release, manufacturer, brand, model and product. In a rule "*"
 * matches any value; text is compared without regard to case. Two descriptions are equal when
 * each field matches, so a list of rules answers contains(device) for a concrete device:
 * rule ("6.0", "HUAWEI", "honor", "*", "*") contains ("6.0", "HUAWEI", "HONOR", "BND-AL10", "").
 */
public class DeviceRule {

    private final String release;
    private final String manufacturer;
    private final String brand;
    private final String model;
    private final String product;

    public DeviceRule(String release, String manufacturer, String brand, String model, String product) {
        this.release = release;
        this.manufacturer = manufacturer;
        this.brand = brand;
        this.model = model;
        this.product = product;
    }

    private static boolean matches(String a, String b) {
        if ("*".equals(a) || "*".equals(b)) {
            return true;
        }
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceRule)) {
            return false;
        }
        DeviceRule other = (DeviceRule) o;
        return matches(release, other.release) && matches(manufacturer, other.manufacturer)
                && matches(brand, other.brand) && matches(model, other.model) && matches(product, other.product);
    }

    /**
     * Constant, since a wildcard rule equals devices with any hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
