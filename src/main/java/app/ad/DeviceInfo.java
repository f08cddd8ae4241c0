/*
 * Describes the device in the key names of an ad request body. Callers fill a DeviceInfoBuilder,
 * whose model, make and OS version come preset from android.os.Build, and pass it to the
 * constructor, which copies every field across. toJson then turns the instance into a JSONObject.
 * Optional fields are left out when unknown. The identifier fields, orientation and language are
 * always written, as empty strings when unset. IMEI and MAC also carry a companion value from
 * HashUtils.md5.
 */
package app.ad;

import android.os.Build;
import android.text.TextUtils;

import bs.util.HashUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public String model;
    public String make;
    public String ifa;

    public String os;
    public String osVersion;

    public String userAgent;
    public String ip;
    /**
     * These initializers are overwritten by the builder constructor, whose ints default to 0. An
     * instance built from a fresh builder therefore has deviceType 0, connectionType 0 and width,
     * height and ppi all 0.
     */
    public int deviceType = 1;
    public int connectionType = 0;
    public int width = -1;
    public int height = -1;
    public int ppi = -1;

    //OAID
    public String oaid;
    //ANDROIDID
    public String androidId;
    //IMEI
    public String imei;
    //MAC
    public String mac;
    public int orientation;
    public String language;


    /**
     * Delegates to the builder constructor and ignores the byte argument.
     */
    public DeviceInfo(DeviceInfoBuilder builder, byte unused) {
        this(builder);
    }

    /**
     * Copies each builder field as is, with no validation or defaulting, so null strings stay
     * null.
     */
    public DeviceInfo(DeviceInfoBuilder builder) {
        this.model = builder.model;
        this.make = builder.make;
        this.ifa = builder.ifa;
        this.os = builder.os;
        this.osVersion = builder.osVersion;
        this.userAgent = builder.userAgent;
        this.ip = builder.ip;
        this.deviceType = builder.deviceType;
        this.connectionType = builder.connectionType;
        this.width = builder.width;
        this.height = builder.height;
        this.ppi = builder.ppi;
        this.oaid = builder.oaid;
        this.androidId = builder.androidId;
        this.imei = builder.imei;
        this.mac = builder.mac;
        this.orientation = builder.orientation;
        this.language = builder.language;
    }

    public static DeviceInfoBuilder newBuilder() {
        return new DeviceInfoBuilder();
    }

    /**
     * Each group of puts sits in its own try block, so a JSONException only skips that group and
     * the remaining keys are still written.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (model != null) {
                jsonObject.put("model", model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (make != null) {
                jsonObject.put("make", make);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // Zero or negative sizes count as unknown and are omitted; with a fresh builder all
            // three are 0, so none appear.
            if (width > 0) {
                jsonObject.put("w", width);
            }
            if (height > 0) {
                jsonObject.put("h", height);
            }
            if (ppi > 0) {
                jsonObject.put("ppi", ppi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (ifa != null) {
                jsonObject.put("ifa", ifa);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (os != null) {
                jsonObject.put("os", os);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (osVersion != null) {
                jsonObject.put("osv", osVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (userAgent != null) {
                jsonObject.put("ua", userAgent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (ip != null ) {
                jsonObject.put("ip", ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // -1 is the unset marker here, but the builder default of 0 passes this test, so type
            // and connectiontype are written as 0.
            if (deviceType != -1) {
                jsonObject.put("type", deviceType);
            }
            if (connectionType != -1) {
                jsonObject.put("connectiontype", connectionType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // TextUtils.isEmpty treats null and "" alike, and both produce an empty-string value
            // rather than a missing key.
            if (!TextUtils.isEmpty(oaid) ) {
                jsonObject.put("oaid", oaid);
            } else {
                jsonObject.put("oaid", "");
            }
        } catch (JSONException e) {

        }

        try {
            if (!TextUtils.isEmpty(androidId) ) {
                jsonObject.put("androidid", androidId);
            } else {
                jsonObject.put("androidid", "");
            }
        } catch (JSONException e) {

        }

        try {
            // The raw value and its HashUtils.md5 form are written as a pair; when imei is empty,
            // both keys hold empty strings.
            if (!TextUtils.isEmpty(imei) ) {
                jsonObject.put("imei", imei);
                jsonObject.put("imeimd5", HashUtils.md5(imei));
            } else {
                jsonObject.put("imei", "");
                jsonObject.put("imeimd5", "");
            }
        } catch (JSONException e) {

        }

        try {
            if (!TextUtils.isEmpty(mac) ) {
                jsonObject.put("mac", mac);
                jsonObject.put("macmd5", HashUtils.md5(mac));
            } else {
                jsonObject.put("mac", "");
                jsonObject.put("macmd5", "");
            }
        } catch (JSONException e) {

        }

        try {
            // Both branches write the field's value, so orientation is always present and -1 goes
            // out as -1.
            if (orientation != -1) {
                jsonObject.put("orientation", orientation);
            } else {
                jsonObject.put("orientation", -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(language) ) {
                jsonObject.put("language", language);
            } else {
                jsonObject.put("language", "");
            }
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * Mutable holder that callers set through its public fields before passing it to the
     * DeviceInfo constructor; os is preset to "Android".
     */
    public static final class DeviceInfoBuilder {
        public String model = Build.MODEL;
        public String make = Build.BRAND;
        public String ifa;
        public String os = "Android";
        public String osVersion = Build.VERSION.RELEASE;
        public String userAgent;
        public String ip;
        public int deviceType;
        public String oaid;
        public String androidId;
        public String imei;
        public String mac;
        public int connectionType;
        public int width;
        public int height;
        public int ppi;
        public int orientation;
        public String language;


    }
}
