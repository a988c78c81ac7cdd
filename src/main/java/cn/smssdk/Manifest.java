/*
 * Holds a permission name as a constant for other code to reference.
 */
package cn.smssdk;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
