/*
 * Robolectric tests of the pure rules in MyUtil and Constants: password, digit, letter and
 * username checks, what counts as empty, and the language code and right-to-left flags taken from
 * the configured locale. in switches Robolectric's resource qualifiers and returns the
 * application, so each later call sees the new locale.
 */
package com.transsion.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: password and emptiness checks, the language and layout direction. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void passwordRules() {
        // A password needs both letters and digits, and accented letters do not count as letters.
        assertTrue(MyUtil.isPwFormat("abc123"));
        assertTrue(MyUtil.isPwFormat("ABC123"));
        assertFalse(MyUtil.isPwFormat("abcdef"));
        assertFalse(MyUtil.isPwFormat("123456"));
        assertFalse(MyUtil.isPwFormat("\u00e9\u00e9\u00e9123"));
        // These cases show that any letter makes isPwContain123 fail and any digit makes
        // isPwContainAbc fail, while symbols alone fail too.
        assertTrue(MyUtil.isPwContain123("123!"));
        assertFalse(MyUtil.isPwContain123("12a"));
        assertFalse(MyUtil.isPwContain123("!!!"));
        assertTrue(MyUtil.isPwContainAbc("Abc"));
        assertFalse(MyUtil.isPwContainAbc("Ab1"));
        // A username must start with a letter.
        assertTrue(MyUtil.isUsernameFormat("a1"));
        assertFalse(MyUtil.isUsernameFormat("1a"));
    }

    @Test
    public void emptinessRule() {
        // Null, whitespace-only text and the literal text "null" all count as empty, and "0" does
        // not.
        assertTrue(MyUtil.isEmpty(null));
        assertTrue(MyUtil.isEmpty(" "));
        assertTrue(MyUtil.isEmpty("null"));
        assertFalse(MyUtil.isEmpty("0"));
    }

    private static Context in(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void languageAndLayoutDirection() {
        // Arabic and Urdu both turn on the mirrored layout. A country part is dropped from the
        // returned code, and German falls back to "en" while French keeps "fr".
        Context context = in("ar");
        assertEquals("ar", Constants.getLocalLanguage(context));
        assertTrue(MyUtil.isArLayout(context) && MyUtil.isRithToLeft(context));
        context = in("ur-rPK");
        assertEquals("ur", Constants.getLocalLanguage(context));
        assertTrue(MyUtil.isArLayout(context) && MyUtil.isRithToLeft(context));
        context = in("zh-rCN");
        assertEquals("zh", Constants.getLocalLanguage(context));
        assertFalse(MyUtil.isArLayout(context) || MyUtil.isRithToLeft(context));
        assertEquals("fr", Constants.getLocalLanguage(in("fr-rFR")));
        assertEquals("en", Constants.getLocalLanguage(in("de")));
    }
}
