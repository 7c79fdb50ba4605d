package app.scan.camera;

import core.app.base.view.kit.scan.DeviceRule;

/**
 * The device the camera runs on (release, manufacturer, brand, model, product), compared against
 * App.deviceRules to find devices whose autofocus is not to be used.
 */
public class DeviceInfo extends DeviceRule {

    public DeviceInfo(String release, String manufacturer, String brand, String model, String product) {
        super(release, manufacturer, brand, model, product);
    }
}
