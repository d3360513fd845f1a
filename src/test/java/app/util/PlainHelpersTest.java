/*
 * Plain JUnit tests, with no Robolectric runner, for Base64, ReflectUtil and SecuritySdkProvider.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.security.SecuritySdkApi;
import app.security.SecuritySdkProvider;
import app.util2.ReflectUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PlainHelpersTest {
    @Test
    public void base64EncodesAndDecodes() {
        // Three bytes give four characters with no padding, two bytes give one "=", and one byte
        // gives "==".
        assertEquals("TWFu", Base64.encode("Man".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TWE=", Base64.encode("Ma".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TQ==", Base64.encode("M".getBytes(StandardCharsets.US_ASCII)));
        // Decoding skips the newline and stops at padding, so text after "==" is ignored.
        assertArrayEquals("Man Ma".getBytes(StandardCharsets.US_ASCII), Base64.decode("TWFu\nIE1h"));
        assertArrayEquals("M".getBytes(StandardCharsets.US_ASCII), Base64.decode("TQ==ignored"));
        try {
            Base64.decode("TW*u");
            fail();
        } catch (RuntimeException expected) {
            // A character outside the alphabet throws a RuntimeException that names that
            // character.
            assertEquals("unexpected code: *", expected.getMessage());
        }
    }

    public static class Base {
        static int sum;

        /**
         * Private, static and declared on Base, so reflection must look into the superclass and
         * bypass access.
         */
        private static void add(int value, Long more) {
            sum += value + more;
        }
    }

    public static class Derived extends Base {
    }

    @Test
    public void reflectUtilFindsAndInvokesStatics() throws Exception {
        // The TypedArgument carries Long as its declared type, so lookup matches the parameter
        // type whatever the value.
        ReflectUtil.TypedArgument<Long> more = new ReflectUtil.TypedArgument<>();
        more.type = Long.class;
        Base.sum = 0;
        assertEquals("add", ReflectUtil.findMethod(Derived.class, "add", Integer.class, Long.class).getName());
        more.value = 2L;
        // sum ends at (1 + 2) + (4 + 2) = 9. The unknown class name changes nothing and throws
        // nothing, and a null argument to isNull does not throw either.
        ReflectUtil.invokeStatic(Derived.class, "add", 1, more);
        ReflectUtil.invokeStaticByClassName(Derived.class.getName(), "add", 4, more);
        ReflectUtil.invokeStaticByClassName("no.such.Class", "add", 4, more);
        ReflectUtil.invokeStatic(java.util.Objects.class, "isNull", (Object) null);
        assertEquals(9, Base.sum);
        try {
            // Integer where Long is declared does not match, so NoSuchMethodException is thrown.
            ReflectUtil.findMethod(Derived.class, "add", Integer.class, Integer.class);
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void securitySdkProviderKeepsTheFirstInstance() {
        // The first call fixes the instance; a later key is ignored and the first one is kept.
        SecuritySdkApi first = SecuritySdkProvider.getInstance(null, "key-1");
        assertSame(first, SecuritySdkProvider.getInstance(null, "key-2"));
        assertEquals("key-1", first.getAppKey());
    }
}
