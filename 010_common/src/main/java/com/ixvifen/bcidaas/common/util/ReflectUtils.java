/*
 * Resolves, through reflection, the actual type arguments that a class passes to a generic
 * ancestor, collects annotations from classes and their members, and wraps reflective
 * instantiation and exception handling. On the generic path, findParameterizedTypeMapping walks up
 * the superclass chain and findParameterizedTypes substitutes type variables level by level. The
 * index-based finders and the valid... checks sit on top and turn each resolved Type into classes
 * through getParameterizeTypeArgumentAssignableClasses. Annotation lookups fan out from the class
 * to its constructor, field and method arrays, and getAnnotations(Class) recurses into
 * superclasses. All state is local to each call.
 */
package com.ixvifen.bcidaas.common.util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("squid:S1166")
public class ReflectUtils {

	/**
	 * Marker in generated proxy class names; getTargetClass treats any class whose name contains
	 * it as a proxy subclass and returns its superclass.
	 */
	public static final String CGLIB_CLASS_SEPARATOR = "$$";

	/**
	 * 验证泛型类成功与否
	 * 
	 * @param clazz
	 *            目标类
	 * @param superClazz
	 *            接口或父类
	 */
	public static boolean validParameterizedTypeIsAssignableClass(final Class<?> clazz, final Class<?> superClazz,
			final int index, final Class<?> parameterizedType) {
		// Resolves the argument at the 1-based or negative index to its bound classes; for a plain
		// class argument this is a one-element array.
		final Class<?>[] clazzes = findParameterizedTypeAssignableClasses(clazz, superClazz, index);

		for (final Class<?> c : clazzes) {
			// The candidate must be a subtype of every bound, so for <T extends Number &
			// Comparable> both Number and Comparable must accept it; the first failing bound ends
			// the check.
			if (!c.isAssignableFrom(parameterizedType))
				return false;
		}
		return true;
	}

	public static boolean validParameterizedTypeIsAssignableClasses(final Class<?> clazz, final Class<?> superClazz,
			final Class<?>[] parameterizedTypes) {
		final Class<?>[][] clazzes = findParameterizedTypesAssignableClasses(clazz, superClazz);

		// One candidate class is needed per resolved type argument; e.g. resolving [String,
		// Integer] needs exactly two entries, otherwise this throws before any check.
		if (clazzes.length != parameterizedTypes.length)
			throw new IllegalStateException("parameterizedTypes size is not equal to " + "superClazz parameterizedType length");

		// Candidate i is checked only against the bound classes of argument i; a single mismatch
		// returns false.
		for (int i = 0; i < parameterizedTypes.length; i++) {
			for (final Class<?> c : clazzes[i]) {
				if (!c.isAssignableFrom(parameterizedTypes[i]))
					return false;
			}

		}

		return true;
	}

	public static Class<?> findParameterizedTypeActualClass(final Class<?> clazz, final Class<?> superClazz, final int index) {
		final Type type = findParameterizedType(clazz, superClazz, index);
		// Only a concrete class argument is accepted; a type variable, parameterized type or array
		// type ends in IllegalStateException.
		if (!(type instanceof Class)) throw new IllegalStateException(clazz.getSimpleName()
				+ " not set the actual Class targetClass superclass generic parameter");
		return (Class<?>) type;
	}

	public static Class<?>[] findParameterizedTypeAssignableClasses(final Class<?> clazz, final Class<?> superClazz,
			final int index) {
		// Index is 1-based from the start when positive and counts from the end when negative;
		// with two arguments, 1 and -2 both pick the first and -1 picks the last.
		if (index == 0)
			throw new IllegalStateException("index must not equal to 0");
		final Type[] types = findParameterizedTypes(clazz, superClazz);
		// With two arguments, index 3 or -3 is rejected here instead of failing with an array
		// index error.
		if ((index > 0 && types.length < index) || (index < 0 && types.length < -index))
			throw new IllegalStateException(clazz.getName() + " generic superclass is not present ParameterizedType on index=" +
					index + ", superClazz=" + superClazz);
		return getParameterizeTypeArgumentAssignableClasses(types[index > 0 ? (index - 1) : (types.length + index)]);
	}

	public static Class<?>[][] findParameterizedTypesAssignableClasses(final Class<?> clazz, final Class<?> superClazz) {
		final Type[] types = findParameterizedTypes(clazz, superClazz);
		// One row of bound classes per resolved argument, in the order of the ancestor's type
		// parameters.
		final Class<?>[][] clazzes = new Class[types.length][];
		for (int i = 0; i < types.length; i++) {
			clazzes[i] = getParameterizeTypeArgumentAssignableClasses(types[i]);
		}
		return clazzes;
	}

	public static Type findParameterizedType(final Class<?> clazz, final Class<?> superClazz, final int index) {
		if (index == 0)
			throw new IllegalStateException("index must not equal to 0");
		final Type[] types = findParameterizedTypes(clazz, superClazz);
		// Same index rule as above: with three arguments, -1 gives newIndex 2 and 1 gives 0;
		// anything outside 0..length-1, including any index on an empty result, throws.
		final int newIndex = index > 0 ? (index - 1) : (types.length - Math.abs(index));
		if (newIndex < 0 || newIndex >= types.length)
			throw new IllegalStateException(clazz.getName() + " generic superclass is not present ParameterizedType on index=" +
					index + ", superClazz=" + superClazz);
		return types[newIndex];
	}

	public static Type[] findParameterizedTypes(final Class<?> clazz, final Class<?> superClazz) {
		// The mapping is ordered from clazz upward, and each entry holds the arguments that class
		// passes to its direct superclass.
		final Map<Class<?>, Type[]> map = findParameterizedTypeMapping(clazz, superClazz);
		// Starts empty so that the first entry's arguments are taken as they are, with nothing to
		// substitute.
		Type[] types = new Type[0];
		for (final Map.Entry<Class<?>, Type[]> entry : map.entrySet()) {
			// Copied so that the substitution below does not alter the arrays held by the mapping.
			final Type[] newTypes = entry.getValue().clone();
			final Map<String, Type> selfTypesMap = new HashMap<String, Type>();
			// Binds each type parameter name of this level's class to the argument the previous,
			// lower level passed for it; e.g. if Foo extends Base<String> and Base<T> extends
			// Root<T, Integer>, T maps to String.
			if (types.length > 0) {
				for (int i = 0; i < entry.getKey().getTypeParameters().length; i++) {
					selfTypesMap.put(entry.getKey().getTypeParameters()[i].getName(), types[i]);
				}

				for (int i = 0; i < entry.getValue().length; i++) {
					// Only type variable arguments are replaced; concrete ones such as Integer
					// stay, so the example above yields [String, Integer].
					if (TypeVariable.class.isAssignableFrom(entry.getValue()[i].getClass())) {
						final String typeName = ((TypeVariable<?>) entry.getValue()[i]).getName();
						final Type selfType = selfTypesMap.get(typeName);
						newTypes[i] = selfType;
					}
				}
			}
			// Each level's resolved arguments become the input for the next level up, so the
			// result holds the arguments passed to the highest ancestor reached.
			types = newTypes;
		}
		return types;
	}

	public static Map<Class<?>, Type[]> findParameterizedTypeMapping(final Class<?> clazz, final Class<?> superClazz) {
		Assert.notNull(clazz, "'clazz' must be not null.");
		Assert.notNull(superClazz, "'superClazz' must be not null.");
		// Fails fast unless clazz is superClazz or one of its subtypes.
		if (!superClazz.isAssignableFrom(clazz)) throw new IllegalStateException(clazz.getSimpleName() +
				" is not assignable from " + superClazz);
		Class<?> newClazz = clazz;
		// When clazz's own superclass is not generic, as with a proxy subclass, the walk starts
		// one level up.
		if (!(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
			newClazz = newClazz.getSuperclass();
		}
		final Map<Class<?>, Type[]> map = new LinkedHashMap<Class<?>, Type[]>();
		// Continues while the current class is superClazz or a subtype of it.
		while (superClazz.isAssignableFrom(newClazz) || superClazz.equals(newClazz)) {
			final Type genericSuperclass = newClazz.getGenericSuperclass();
			// A non-generic superclass ends the walk, so a raw link in the chain hides any
			// arguments above it.
			if (!(genericSuperclass instanceof ParameterizedType)) {
				break;
			}
			final Type[] clazzTypes = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
			map.put(newClazz, clazzTypes);
			newClazz = newClazz.getSuperclass();
		}
		return map;
	}

	public static Class<?>[] getParameterizeTypeArgumentAssignableClasses(final Type type) {
		final List<Class<?>> classes = new ArrayList<Class<?>>();
		// A type variable contributes all of its bounds, and each bound is cast to Class.
		if (TypeVariable.class.isAssignableFrom(type.getClass())) {
			final Type[] tt = ((TypeVariable<?>) type).getBounds();
			for (final Type t : tt) {
				classes.add((Class<?>) t);
			}
		}
		else if (GenericArrayType.class.isAssignableFrom(type.getClass())) {
			// deep counts nesting beyond one array level: for T[][] the loop runs once and deep
			// becomes 1.
			int deep = 0;
			GenericArrayType arrayType = (GenericArrayType) type;
			while (arrayType.getGenericComponentType() instanceof GenericArrayType) {
				arrayType = (GenericArrayType) arrayType.getGenericComponentType();
				deep++;
			}
			Type componentType = arrayType.getGenericComponentType();
			if (TypeVariable.class.isAssignableFrom(componentType.getClass())) {
				// An array of a type variable is reduced to the variable's first bound, e.g. T[]
				// with unbounded T becomes Object[].
				componentType = ((TypeVariable<?>) componentType).getBounds()[0];
			}
			// Rewraps the component once per extra level, and the final wrap below adds the
			// outermost dimension, so T[][] yields Object[][].
			while (deep > 0) {
				componentType = getArrayClass((Class<?>) componentType);
				deep--;
			}
			classes.add(getArrayClass((Class<?>) componentType));
		}
		else if (type instanceof Class) {
			classes.add((Class<?>) type);
		}
		else {
			// Other Type kinds, such as a parameterized type like List<String> or a wildcard, are
			// rejected.
			throw new IllegalStateException("type is not supported");
		}
		return classes.toArray(new Class[0]);
	}

	public static <T> Class<? extends T[]> getArrayClass(final Class<T> clazz) {
		// The class of a zero-length array of clazz is the array class, e.g. String gives
		// String[].class.
		return (Class<? extends T[]>) Array.newInstance(clazz, 0).getClass();
	}

	/**
	 * 获得.class类上的注释.
	 * 
	 * @param target
	 *            包含注释的目标对象
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例
	 */
	public static <T> T getAnnotation(final Object target, final Class annotationClass) {
		Assert.notNull(target, "'target' cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		// Looks up on target.getClass() directly, so unlike getAnnotations(Object) a proxy class
		// is not first unwrapped to its superclass.
		return (T) getAnnotation(target.getClass(), annotationClass);
	}

	/**
	 * 获得.class类上的注释.
	 * 
	 * @param targetClass
	 *            包含注释的目标类
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例
	 */
	public static <T extends Annotation> T getAnnotation(final Class targetClass, final Class annotationClass) {
		Assert.notNull(targetClass, "'targetClass' cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		// Returns null when the annotation is absent; both calls also see annotations inherited
		// through @Inherited.
		if (targetClass.isAnnotationPresent(annotationClass)) { return (T) targetClass.getAnnotation(annotationClass); }
		return null;
	}

	/**
	 * 获得对象上的注释 包括构造方法、属性、方法以及父类的对应的注释.
	 * 
	 * @param target
	 *            包含注释的目标对象
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例列表
	 */
	public static <T extends Annotation> List<T> getAnnotations(final Object target, final Class annotationClass) {
		Assert.notNull(target, "'target' cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		// getTargetClass unwraps a proxy subclass first and also accepts a Class passed as target.
		return ReflectUtils.<T> getAnnotations(getTargetClass(target), annotationClass);
	}

	/**
	 * 获得.class类上的注释 包括构造方法、属性、方法以及父类的对应的注释.
	 * 
	 * @param targetClass
	 *            包含注释的目标类
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例列表
	 */
	@SuppressFBWarnings("NP_NULL_ON_SOME_PATH")
	public static <T extends Annotation> List<T> getAnnotations(final Class targetClass, final Class annotationClass) {
		Assert.notNull(targetClass, "'targetClass' cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		// Result order: the class's own annotation, then matches on declared constructors, fields
		// and methods, then everything found on superclasses.
		final List<T> result = new ArrayList<T>();
		final Annotation annotation = targetClass.getAnnotation(annotationClass);
		if (annotation != null) {
			result.add((T) annotation);
		}
		final Constructor[] constructors = targetClass.getDeclaredConstructors();
		CollectionUtils.addAll(result, ReflectUtils.<T> getAnnotations(constructors, annotationClass).iterator());
		final Field[] fields = targetClass.getDeclaredFields();
		CollectionUtils.addAll(result, ReflectUtils.<T> getAnnotations(fields, annotationClass).iterator());
		final Method[] methods = targetClass.getDeclaredMethods();
		CollectionUtils.addAll(result, ReflectUtils.<T> getAnnotations(methods, annotationClass).iterator());
		// the recursive call already collects all further ancestors
		Class<?> superClass = targetClass.getSuperclass();
		// Stops at Object, and at interfaces, whose superclass is null; interfaces that
		// targetClass implements are not searched.
		if (superClass != null && superClass != Object.class) {
			final List<T> temp = getAnnotations(superClass, annotationClass);
			if (!CollectionUtils.isEmpty(temp))
				CollectionUtils.addAll(result, temp.iterator());
		}

		return result;
	}

	/**
	 * 获得属性上的一个注释实例
	 * 
	 * @param field
	 *            待查找的属性
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例
	 */
	public static <T extends Annotation> T getAnnotation(final Field field, final Class annotationClass) {
		Assert.notNull(field, "'field' cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		field.setAccessible(true);
		if (field.isAnnotationPresent(annotationClass)) { return (T) field.getAnnotation(annotationClass); }
		return null;
	}

	/**
	 * 获得类中所有对应类型的属性的注释实例 不遍历父类
	 * 
	 * @param fields
	 *            属性列表
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例列表
	 */
	public static <T extends Annotation> List<T> getAnnotations(final Field[] fields, final Class annotationClass) {
		// Returns an empty list when the array is null or empty.
		if (ArrayUtils.isEmpty(fields)) { return new ArrayList<T>(); }
		final List<T> result = new ArrayList<T>();
		for (final Field field : fields) {
			field.setAccessible(true);
			final Annotation annotation = getAnnotation(field, annotationClass);
			if (annotation != null)
				result.add((T) annotation);
		}
		return result;
	}

	/**
	 * 获得类的一个方法上的注释实例
	 * 
	 * @param method
	 *            待查找的方法
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例
	 */
	public static <T extends Annotation> T getAnnotation(final Method method, final Class annotationClass) {
		Assert.notNull(method, "'method' cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		method.setAccessible(true);
		if (method.isAnnotationPresent(annotationClass)) { return (T) method.getAnnotation(annotationClass); }
		return null;
	}

	/**
	 * 获得类中所有对应类型的方法上的注释实例 不遍历父类
	 * 
	 * @param methods
	 *            方法列表
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例列表
	 */
	public static <T extends Annotation> List<T> getAnnotations(final Method[] methods, final Class annotationClass) {
		// Returns an empty list when the array is null or empty.
		if (ArrayUtils.isEmpty(methods)) { return new ArrayList<T>(); }
		final List<T> result = new ArrayList<T>();
		for (final Method method : methods) {

			final Annotation annotation = getAnnotation(method, annotationClass);
			if (annotation != null)
				result.add((T) annotation);
		}
		return result;
	}

	/**
	 * 获得一个类构造方法上的注释实例
	 * 
	 * @param constructor
	 *            待查找的构造方法
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例
	 */
	public static <T extends Annotation> T getAnnotation(final Constructor constructor, final Class annotationClass) {
		Assert.notNull(constructor, "The constructor cannot be empty.");
		Assert.notNull(annotationClass, "'annotationClass' cannot be empty.");
		constructor.setAccessible(true);
		if (constructor.isAnnotationPresent(annotationClass)) { return (T) constructor.getAnnotation(annotationClass); }
		return null;
	}

	/**
	 * 获得类中所有对应类型的构造方法上的注释实例 不遍历父类
	 * 
	 * @param constructors
	 *            构造方法列表
	 * @param annotationClass
	 *            要查找的注释类型
	 * @return 注释实例列表
	 */
	public static <T extends Annotation> List<T> getAnnotations(final Constructor[] constructors,
			final Class annotationClass) {
		// Returns an empty list when the array is null or empty.
		if (ArrayUtils.isEmpty(constructors)) { return new ArrayList<T>(); }
		final List<T> result = new ArrayList<T>();
		for (final Constructor constructor : constructors) {
			final Annotation annotation = getAnnotation(constructor, annotationClass);
			if (annotation != null)
				result.add((T) annotation);
		}
		return result;
	}

	/**
	 * 实例化一个类.如果不能找到无参的构造方法将抛出异常.不会遍历父类.
	 * 
	 * @param targetClass
	 *            待实例化的类
	 * @return 实例
	 */
	public static <T> T newInstance(final Class targetClass) {
		Assert.notNull(targetClass, "'targetClass' cannot be empty.");
		try {
			// Needs an accessible no-argument constructor; any exception, including a checked one
			// thrown by that constructor, is caught and handed to the converter.
			return (T) targetClass.newInstance();
		}
		catch (final Exception e) {
			throw convertReflectionExceptionToUnchecked(e);
		}
	}

	/**
	 * 获得目标类, 如果target是被CGlib产生的代理的实例类,既spring aop会将需要代理的对象变成新类,从而导致无法获得原始类<br>
	 * 该方法用于找到原始类.如果传入的是非代理类,直接返回传坑的参数类对象
	 * 
	 * @param target
	 *            原始类或被CGlib产生的代理的实例类
	 * @return 返回该包含注解的目标类对象
	 */
	public static Class<?> getTargetClass(final Object target) {
		Assert.notNull(target, "'target' cannot be empty.");
		// Accepts either an instance or a Class; a class named like Foo$$Proxy whose superclass is
		// Foo yields Foo.
		final Class<?> clazz = target instanceof Class ? (Class<?>) target : target.getClass();
		if (clazz != null && clazz.getName().contains(CGLIB_CLASS_SEPARATOR)) {
			final Class<?> superClass = clazz.getSuperclass();
			// A proxy-named class directly under Object is returned as it is, since there is no
			// more specific class to unwrap to.
			if (superClass != null && !Object.class.equals(superClass)) { return superClass; }
		}
		return clazz;
	}

	/**
	 * 将反射时的checked exception转换为unchecked exception.
	 * 
	 * @param e
	 *            转变的异常
	 * @return 出现转变的一个运行期异常
	 */
	public static RuntimeException convertReflectionExceptionToUnchecked(final Exception e) {
		// Access and lookup failures become IllegalArgumentException. An InvocationTargetException
		// is unwrapped so that the cause thrown by the invoked code is kept. Runtime exceptions
		// are returned unchanged, and anything else, e.g. InstantiationException, is wrapped in a
		// plain RuntimeException; callers must throw the result.
		if (e instanceof IllegalAccessException || e instanceof IllegalArgumentException ||
				e instanceof NoSuchMethodException) { return new IllegalArgumentException("Reflection Exception.", e); }
		else if (e instanceof InvocationTargetException) { return new RuntimeException("Reflection Exception.",
				((InvocationTargetException) e).getTargetException()); }
		else if (e instanceof RuntimeException) { return (RuntimeException) e; }
		return new RuntimeException("Unexpected Checked Exception.", e);
	}

}
