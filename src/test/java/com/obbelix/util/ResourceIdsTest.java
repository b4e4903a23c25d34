package com.obbelix.util;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Objects;

import static org.junit.Assert.assertTrue;

public class ResourceIdsTest {

	@Test
	public void everyValueIsTheIdAaptGenerated() throws Exception {
		int checked = 0;
		for (Class<?> group : ResourceIds.class.getClasses()) {
			String type = group.getSimpleName().toLowerCase();
			Class<?> generated = Class.forName("com.cmread.xueba.R$" + (type.equals("strings") ? "string" : type));
			for (Field field : group.getFields()) {
				String name = group.getSimpleName() + "." + field.getName();
				assertTrue(name, Objects.deepEquals(generated.getField(field.getName()).get(null), field.get(null)));
				checked++;
			}
		}
		assertTrue(checked > 0);
	}
}
