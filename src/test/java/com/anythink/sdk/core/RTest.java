/*
 * Robolectric tests that read every public static field of the generated R nested classes by
 * reflection and check each resource: layouts inflate, strings have text, dimensions are positive,
 * colors resolve, drawables load, styles set a chosen attribute, and every id maps back to its
 * qualified name. The helper ids collects field names and values in declaration order and fails
 * any test whose class has no fields.
 */
package com.anythink.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	private static Map<String, Integer> ids(Class<?> type) throws IllegalAccessException {
		Map<String, Integer> ids = new LinkedHashMap<>();
		for (Field field : type.getFields()) {
			// getInt(null) reads a static int field; an instance field or a non-int field would
			// throw here.
			ids.put(field.getName(), field.getInt(null));
		}
		assertTrue(type.getSimpleName() + " has no ids", !ids.isEmpty());
		return ids;
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		FrameLayout parent = new FrameLayout(context);
		for (Map.Entry<String, Integer> layout : ids(R.layout.class).entrySet()) {
			// attachToRoot is false, so the parent only supplies layout params and stays empty
			// across iterations.
			assertNotNull(layout.getKey(), LayoutInflater.from(context).inflate(layout.getValue(), parent, false));
		}
	}

	@Test
	public void everyStringHasText() throws Exception {
		for (Map.Entry<String, Integer> string : ids(R.string.class).entrySet()) {
			assertTrue(string.getKey(), !res.getString(string.getValue()).isEmpty());
		}
	}

	@Test
	public void everyDimenIsPositive() throws Exception {
		for (Map.Entry<String, Integer> dimen : ids(R.dimen.class).entrySet()) {
			assertTrue(dimen.getKey(), res.getDimension(dimen.getValue()) > 0);
		}
	}

	@Test
	public void everyColorResolvesAndHexNamesGiveTheirValue() throws Exception {
		for (Map.Entry<String, Integer> color : ids(R.color.class).entrySet()) {
			int value = res.getColor(color.getValue(), null);
			// The text after the last underscore is the hex candidate: a name ending in _1a2b3c is
			// expected to give 0xff1a2b3c, an opaque color. Parsing as long and then casting lets
			// eight-digit values above 7fffffff wrap into negative ints, as color ints do.
			String hex = color.getKey().replaceAll(".*_", "");
			if (hex.matches("[0-9a-f]{6}|[0-9a-f]{8}")) {
				assertEquals(color.getKey(), (int) Long.parseLong(hex.length() == 6 ? "ff" + hex : hex, 16), value);
			}
		}
	}

	@Test
	public void everyDrawableLoads() throws Exception {
		for (Map.Entry<String, Integer> drawable : ids(R.drawable.class).entrySet()) {
			assertNotNull(drawable.getKey(), context.getDrawable(drawable.getValue()));
		}
	}

	@Test
	public void everyStyleAppliesToATheme() throws Exception {
		int[] attrs = {android.R.attr.textSize, android.R.attr.singleLine, android.R.attr.src,
				android.R.attr.windowIsTranslucent, android.R.attr.windowNoTitle, android.R.attr.includeFontPadding};
		// obtainStyledAttributes expects the attribute ids in ascending order.
		Arrays.sort(attrs);
		for (Map.Entry<String, Integer> style : ids(R.style.class).entrySet()) {
			// A fresh theme per style keeps attributes set by earlier styles from counting.
			Resources.Theme theme = res.newTheme();
			theme.applyStyle(style.getValue(), true);
			TypedArray applied = theme.obtainStyledAttributes(attrs);
			// getIndexCount counts only attributes the theme defines, so a style setting none of
			// the six fails.
			assertTrue(style.getKey(), applied.getIndexCount() > 0);
			applied.recycle();
		}
	}

	@Test
	public void everyIdOfEveryTypeResolvesToItsOwnName() throws Exception {
		for (Class<?> type : R.class.getClasses()) {
			for (Map.Entry<String, Integer> id : ids(type).entrySet()) {
				// For example, a field x in R.string is expected to resolve to
				// com.anythink.sdk.core:string/x.
				String name = "com.anythink.sdk.core:" + type.getSimpleName() + "/" + id.getKey();
				assertEquals(name, res.getResourceName(id.getValue()));
			}
		}
	}
}
