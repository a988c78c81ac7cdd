/*
 * Reads and writes fields of the shared store by reflection, so a test can shape a user before a
 * screen runs and check what the screen changed afterward. get and set look fields up by declared
 * name through field, and get can also reach the user's truck. picture and stored put and check
 * PNG bytes in the store's picture map, keyed by the path that follows IMAGE_HOST.
 */
package stub.server;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/** State of a user's My screens in the replacement server: set by a test before, read by it after. */
public final class MySeed {
    private MySeed() {
    }

    /** A field of the user (or, with "truck.", of its truck), e.g. "hobby", "verifyFlag", "truck.licensePlate". */
    public static Object get(int userId, String name) throws Exception {
        // Same monitor as every other helper, so reads don't interleave with writes.
        synchronized (TestServer.store()) {
            Object owner = TestServer.store().users.get(userId);
            if (name.startsWith("truck.")) {
                owner = ((Store.User) owner).truck;
                // "truck." is six characters, so "truck.licensePlate" leaves "licensePlate",
                // looked up on the truck; a user without a truck makes owner null and getClass
                // throw.
                name = name.substring(6);
            }
            return field(owner.getClass(), name).get(owner);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<String> pictures(int userId, String list) throws Exception {
        // Unchecked cast: the named field must hold strings, or the ClassCastException shows up
        // only where the caller reads an element.
        return (List<String>) get(userId, list);
    }

    public static void set(int userId, String name, Object value) throws Exception {
        synchronized (TestServer.store()) {
            Store.User u = TestServer.store().users.get(userId);
            // set has no "truck." form and always writes a User field; a value of the wrong type
            // makes Field.set throw IllegalArgumentException.
            field(Store.User.class, name).set(u, value);
        }
    }

    /** A picture already in the picture store (as an earlier upload left it); returns its URL. */
    public static String picture(String path) {
        // A whole 4x4 bitmap is encoded, so the stored bytes decode as a real PNG image.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        synchronized (TestServer.store()) {
            TestServer.store().pictures.put(path, out.toByteArray());
        }
        // The URL is IMAGE_HOST plus the path, the reverse of what stored strips.
        return Store.IMAGE_HOST + path;
    }

    public static boolean stored(String url) {
        synchronized (TestServer.store()) {
            // Only URLs starting with IMAGE_HOST count; for IMAGE_HOST + "/a.png" the key checked
            // is "/a.png".
            return url.startsWith(Store.IMAGE_HOST)
                    && TestServer.store().pictures.containsKey(url.substring(Store.IMAGE_HOST.length()));
        }
    }

    public static int productStatus(int productId) {
        synchronized (TestServer.store()) {
            return TestServer.store().products.get(productId).status;
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class itself; setAccessible lets
        // private ones be read and written.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
