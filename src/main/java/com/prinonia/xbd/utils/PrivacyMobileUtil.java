package com.prinonia.xbd.utils;

/**
 * Privacy (masked) mobile numbers of the parcel platforms: the platform kinds as the backend's
 * "stype" codes ("0" an ordinary number), and the callback of a lookup.
 */
public class PrivacyMobileUtil {

    private PrivacyMobileUtil() {
    }

    public enum PrivacyType {
        PrivacyTypeNormal(0),
        PrivacyTypeZT(1),
        PrivacyTypeKS(2),
        PrivacyTypeCN_PDD(3),
        PrivacyTypeDouYin(4),
        PrivacyTypeJD(5),
        PrivacyTypeJT(6),
        PrivacyTypeST(7),
        PrivacyTypeYD(8),
        PrivacyTypeYT(9);

        private final int privacyType;

        PrivacyType(int privacyType) {
            this.privacyType = privacyType;
        }

        public int getPrivacyType() {
            return privacyType;
        }

        public String getStringPrivacyType() {
            return String.valueOf(privacyType);
        }

        /**
         * The kind of a code; an unknown code is an ordinary number.
         */
        public static PrivacyType typeOf(int code) {
            for (PrivacyType type : values()) {
                if (type.privacyType == code) {
                    return type;
                }
            }
            return PrivacyTypeNormal;
        }
    }

    /**
     * Hears how a lookup ended: the status, the result data and a message.
     */
    public abstract static class ResultCallback {

        public enum ResultStatus {
            SUCCESS,
            CANCEL,
            ERROR
        }

        public abstract void onResult(ResultStatus status, Object data, String message);
    }
}
