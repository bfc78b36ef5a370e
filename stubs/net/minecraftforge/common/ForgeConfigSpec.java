// Stand-in for Forge 47, not Forge's code: a config spec whose values are read from a TOML file, with defaults and ranges.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
	private final List<ConfigValue<?>> values;

	private ForgeConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	@Override
	public boolean acceptConfig(CommentedConfig data) {
		boolean corrected = false;
		for (ConfigValue<?> value : values) {
			Object raw = data.get(value.path);
			if (raw == null || !value.validator.test(raw)) {
				raw = value.defaultValue;
				data.set(value.path, raw);
				corrected = true;
			}
			if (value.comment != null) data.setComment(value.path, value.comment);
			value.accept(raw);
		}
		return corrected;
	}

	public static class Builder {
		private final List<String> currentPath = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();
		private String comment;

		public Builder push(String path) {
			currentPath.add(path);
			return this;
		}

		public Builder pop() {
			// An empty path throws IndexOutOfBoundsException in this stub; Forge checks first and
			// throws IllegalArgumentException.
			currentPath.remove(currentPath.size() - 1);
			return this;
		}

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			comment = null;
			return value;
		}

		private List<String> path(String name) {
			List<String> path = new ArrayList<>(currentPath);
			path.addAll(Arrays.asList(name.split("\\.")));
			return path;
		}

		public <T> ConfigValue<T> define(String name, T defaultValue) {
			return add(new ConfigValue<>(path(name), defaultValue, comment, o -> defaultValue.getClass().isInstance(o), o -> (T) o));
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(new BooleanValue(path(name), defaultValue, comment));
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) {
			return add(new IntValue(path(name), defaultValue, rangeComment(min, max),
					o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max));
		}

		public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
			return add(new DoubleValue(path(name), defaultValue, rangeComment(min, max),
					o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
		}

		public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
			return add(new ConfigValue<>(path(name), defaultValue, comment,
					o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), o -> List.copyOf((List<? extends T>) o)));
		}

		private String rangeComment(Object min, Object max) {
			// Always writes "min ~ max"; Forge writes "> min" for an int range reaching
			// Integer.MAX_VALUE and "< max" for one starting at Integer.MIN_VALUE.
			return (comment != null ? comment + "\n" : "") + "Range: " + min + " ~ " + max;
		}

		public ForgeConfigSpec build() {
			return new ForgeConfigSpec(List.copyOf(values));
		}
	}

	public static class ConfigValue<T> implements Supplier<T> {
		private final List<String> path;
		private final T defaultValue;
		private final String comment;
		private final Predicate<Object> validator;
		private final Function<Object, T> converter;
		private T value;

		ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator, Function<Object, T> converter) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.comment = comment;
			this.validator = validator;
			this.converter = converter;
		}

		void accept(Object raw) {
			value = converter.apply(raw);
		}

		@Override
		public T get() {
			if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
			return value;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean defaultValue, String comment) {
			super(path, defaultValue, comment, o -> o instanceof Boolean, o -> (Boolean) o);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, int defaultValue, String comment, Predicate<Object> validator) {
			super(path, defaultValue, comment, validator, o -> ((Number) o).intValue());
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(List<String> path, double defaultValue, String comment, Predicate<Object> validator) {
			super(path, defaultValue, comment, validator, o -> ((Number) o).doubleValue());
		}
	}
}
