package market.ri.com.restoinmarket;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStub;
import stubs.server.Catalogue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host: Robolectric set up the way a phone runs the app, against the backend stand-in.
 * Retrofit and OkHttp pick their platform by java.vm.name; on a phone it is "Dalvik", so Retrofit
 * runs enqueue callbacks on the main looper, as the activities expect.
 */
public class HostRunner extends RobolectricTestRunner {

    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            BackendStub.shared();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * The Facebook SDK asks Google Play services' advertising-id service, which this device lacks: on a
     * phone the bind fails at once and the SDK goes on without an id, while the host's bindService
     * succeeds and the SDK's thread would wait for the service forever.
     */
    @Implements(className = "com.facebook.internal.AttributionIdentifiers", isInAndroidSdk = false)
    public static class ShadowNoAdvertisingIdService {
        @Implementation
        protected static Object getAndroidIdViaService(Context context) {
            return null;
        }
    }

    /** The backend stand-in (and Gson, which its state is made of) is shared with the sandbox, so a test sees its state. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server").doNotAcquirePackage("com.google.gson").build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 3);
        all[shadows.length] = ShadowCardIoCheck.class;
        all[shadows.length + 1] = ShadowNoAdvertisingIdService.class;
        all[shadows.length + 2] = ShadowGazetteerGeocoder.class;
        return all;
    }

    /**
     * PayPal's SDK looks for card.io by loading its activity, whose class file has no stack map
     * frames: a phone's runtime takes it, the JVM's verifier does not. The check answers as a
     * phone without card.io does.
     */
    @Implements(className = "com.paypal.android.sdk.payments.d", isInAndroidSdk = false)
    public static class ShadowCardIoCheck {
        @Implementation
        protected static boolean d() {
            return false;
        }
    }

    /**
     * The device's geocoder: on a phone its own service, here the backend stand-in's gazetteer (the
     * data behind its geocoding route): the nearest known address within 2 km, or those whose text
     * holds the name.
     */
    @Implements(Geocoder.class)
    public static class ShadowGazetteerGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            JsonObject best = null;
            for (JsonElement e : backend().catalogue.gazetteer()) {
                if (best == null || km(e.getAsJsonObject(), lat, lng) < km(best, lat, lng)) {
                    best = e.getAsJsonObject();
                }
            }
            return best != null && km(best, lat, lng) <= 2 ? Collections.singletonList(address(best)) : new ArrayList<>();
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> out = new ArrayList<>();
            for (JsonElement e : backend().catalogue.gazetteer()) {
                Address a = address(e.getAsJsonObject());
                if (a.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT).trim()) && out.size() < max) {
                    out.add(a);
                }
            }
            return out;
        }

        private static double km(JsonObject g, double lat, double lng) {
            return Catalogue.distanceKm(lat, lng, g.get("lat").getAsDouble(), g.get("lng").getAsDouble());
        }

        private static Address address(JsonObject g) {
            JsonObject city = backend().catalogue.city(g.get("city").getAsInt()), country = city.getAsJsonObject("country");
            Address a = new Address(Locale.ENGLISH);
            a.setThoroughfare(g.get("street").getAsString());
            a.setSubThoroughfare(g.get("number").getAsString());
            a.setPostalCode(g.get("postcode").getAsString());
            a.setLocality(city.get("name").getAsString());
            a.setCountryCode(country.get("code").getAsString());
            a.setCountryName(country.get("name").getAsString());
            a.setLatitude(g.get("lat").getAsDouble());
            a.setLongitude(g.get("lng").getAsDouble());
            a.setAddressLine(0, a.getThoroughfare() + " " + a.getSubThoroughfare() + ", " + a.getPostalCode() + " " + a.getLocality() + ", " + a.getCountryName());
            return a;
        }
    }

    /** The app's static fields as a new process has them, by field. */
    private static final List<Object[]> freshStatics = new ArrayList<>();
    private static ClassLoader snapshotLoader;

    /** Each test is a new start of the app: its classes' static fields are set back to their first values. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        if (loader == snapshotLoader) {
            for (Object[] entry : freshStatics) {
                ((Field) entry[0]).set(null, entry[1]);
            }
        }
        // the stand-in's clock runs with real time again (a test may have moved it)
        backend().catalogue.clock = Clock.systemDefaultZone();
        // the application is created here, after the reset, as in a new process
        super.beforeTest(sandbox, method, bootstrappedMethod);
        if (loader != snapshotLoader) {
            snapshotLoader = loader;
            freshStatics.clear();
            snapshot(new File("target/classes/market/ri/com/restoinmarket"), "market.ri.com.restoinmarket", loader);
            // Braintree marks a running configuration request in a static flag; a request still
            // unanswered when a test ends would keep it set in the next one
            snapshotStatics(Class.forName("com.braintreepayments.api.ConfigurationManager", true, loader), loader);
        }
    }

    /** Lets the requests a test left open answer before its application goes, so no answer lands in the next test. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            backend().awaitQuiet(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static void snapshot(File dir, String pkg, ClassLoader loader) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                snapshot(f, pkg + "." + f.getName(), loader);
            } else if (f.getName().endsWith(".class")) {
                snapshotStatics(Class.forName(pkg + "." + f.getName().replace(".class", ""), true, loader), loader);
            }
        }
    }

    private static void snapshotStatics(Class<?> type, ClassLoader loader) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int m = field.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                field.setAccessible(true);
                Object value = field.get(null);
                // what the first run's application or code made is made again in a new process
                // (the runner's own android classes are not the sandbox's, so types are looked up in its loader)
                if (value != null && (loader.loadClass("android.content.Context").isInstance(value)
                        || loader.loadClass("android.content.SharedPreferences").isInstance(value)
                        || loader.loadClass("android.content.SharedPreferences$Editor").isInstance(value)
                        || value.getClass().getName().startsWith("market.ri.com.restoinmarket"))) {
                    value = null;
                }
                freshStatics.add(new Object[]{field, value});
            }
        }
    }

    public static BackendStub backend() {
        try {
            return BackendStub.shared();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device at that point, its location on and the permissions the app asks for granted, as a user gives them. */
    public static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
    }

    /** Runs the main looper, while the network answers on other threads, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a screen's open requests answer, as a person looks at it before acting. */
    public static void settle() {
        try {
            backend().awaitQuiet(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen starts another one, and opens it. */
    public static <T extends Activity> T waitForNext(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }
}
