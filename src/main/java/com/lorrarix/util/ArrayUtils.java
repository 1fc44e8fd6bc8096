/*
 * Static helpers for object arrays and string collections. They deduplicate, apply regex
 * replacements, merge arrays, append and remove elements, test membership and subsets, and build
 * prefix-suffix string combinations. Methods that change an array's size allocate a new array with
 * Array.newInstance from the input's runtime component type, so a String[] in gives a String[]
 * out, and fill it with System.arraycopy. containElement and getIndex share a null-aware equality
 * in which a null value matches only null entries.
 */
package com.lorrarix.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 对String[]数组进行一些去重、字符串替换等处理
 */
public class ArrayUtils {
    /**
     * Returns a new empty array for null input. Otherwise duplicates are dropped through a
     * HashSet, so the output order does not follow the input order.
     */
    public static String[] deleteDuplicate(String[] strArr) {
        if (strArr == null) {
            return new String[0];
        } else {
            Set<String> set = new HashSet<>(Arrays.asList(strArr));
            return set.toArray(new String[set.size()]);
        }
    }

    /**
     * True when the collection is null, empty, or holds only null or empty strings. For example,
     * ["", null] gives true and ["", "a"] gives false.
     */
    public static boolean isEmptyArray(Collection<String> strs) {
        if (strs == null || strs.isEmpty()) {
            return true;
        }
        for (String s : strs) {
            if (!TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    public static String[] replace(String[] strArr, String regex, String replacement) {
        Collection<String> list = Arrays.asList(strArr);
        list = replace(list, regex, replacement);
        return list.toArray(new String[0]);
    }

    /**
     * A null list, or an empty or null regex or replacement, returns the input collection itself
     * rather than a copy. Otherwise every element is run through String.replaceAll into a new
     * ArrayList.
     */
    public static Collection<String> replace(Collection<String> strList, String regex, String replacement) {
        if (TextUtils.isEmpty(regex) || strList == null || TextUtils.isEmpty(replacement)) {
            return strList;
        }
        List<String> list = new ArrayList<>();
        for (String str : strList) {
            str = str.replaceAll(regex, replacement);
            list.add(str);
        }
        return list;
    }

    /**
     * 合并两个数组
     *
     * @param first The first array
     * @param rest  The second array
     * @return 合并后的数组
     */
    public static <T> T[] mergeArray(T[] first, T[] rest) {
        // Component types must match exactly, so merging a String[] into an Object[] returns null.
        if (first.getClass().getComponentType() != rest.getClass().getComponentType()) {
            return null;
        }
        Class<?> type = first.getClass().getComponentType();
        // ["a"] merged with ["b","c"] gives length 3: "a" is copied at offset 0, then the rest
        // starting at offset 1, giving ["a","b","c"].
        int totalLength = first.length + rest.length;
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(type, totalLength);
        int offset = 0;
        System.arraycopy(first, 0, result, offset, first.length);
        offset += first.length;
        System.arraycopy(rest, 0, result, offset, rest.length);

        return result;
    }

    /**
     * 新增数组元素
     *
     * @param source 源数组
     * @param value  追加的元素
     * @return 追加元素完成的新数组
     */
    public static <T> T[] addElement(T[] source, T value) {
        @SuppressWarnings("unchecked")
        T[] newArr = (T[]) Array.newInstance(source.getClass().getComponentType(), source.length + 1);
        System.arraycopy(source, 0, newArr, 0, source.length);
        newArr[newArr.length - 1] = value;
        return newArr;
    }

    /**
     * 删除指定索引的元素
     *
     * @param source 源数组
     * @param index  索引
     * @param <T>    类型
     * @return 删除元素后的新数组
     */
    public static <T> T[] removeElement(T[] source, int index) {
        // An index that is out of range in either direction is logged and the same source array is
        // returned unchanged.
        if (index >= source.length) {
            LogUtil.loge("index out of range");
            return source;
        }
        if (index < 0) {
            LogUtil.loge("index less than 0");
            return source;
        }
        @SuppressWarnings("unchecked")
        T[] target = (T[]) Array.newInstance(source.getClass().getComponentType(), source.length - 1);
        // The first copy takes the elements before the index, and the second shifts everything
        // after it down by one. For [a,b,c] with index 1: a is copied, then c moves to position 1,
        // giving [a,c].
        System.arraycopy(source, 0, target, 0, index);
        System.arraycopy(source, index + 1, target, index, source.length - index - 1);
        return target;
    }

    /**
     * 判断数组中是否含有指定的元素
     *
     * @param source 数组(null不会抛异常)
     * @param value  元素
     * @return boolean
     */
    public static <T> boolean containElement(T[] source, T value) {
        // A null or empty source counts as containing null and nothing else.
        if (source == null || source.length == 0) {
            if (value == null) {
                return true;
            } else {
                return false;
            }
        } else {
            int index = getIndex(source, value);
            // getIndex only returns -1 or a valid position, so this test comes down to whether the
            // value was found.
            if (index < 0 || index >= source.length) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static boolean containElementIgnoreCase(String[] source, String value) {
        return containElementIgnoreCase(Arrays.asList(source), value);
    }

    public static boolean containElementIgnoreCase(List<String> source, String value) {
        // A null or empty list counts as containing only null. Inside the loop, a null entry
        // matches only a null value, and non-null entries compare case-insensitively.
        if (source == null || source.size() <= 0) {
            if (value == null) {
                return true;
            } else {
                return false;
            }
        } else {
            for (String key : source) {
                if (key == null && value == null) {
                    return true;
                }
                if (key != null && value != null) {
                    if (key.equalsIgnoreCase(value)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public static <T> boolean isSubArr(T[] source, T[] subArr) {
        if (isEmpty(source) && isEmpty(subArr)) {
            return true;
        }
        // An empty or null subArr is always a subset. containsAll ignores repeat counts, so [a]
        // counts as containing [a,a].
        if (isEmpty(subArr)) {
            return true;
        } else if (isEmpty(source)) {
            return false;
        } else if (new ArrayList<T>(Arrays.asList(source)).containsAll(new ArrayList<T>(Arrays.asList(subArr)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回数组中元素首次出现的位置
     * 如果数组为null或该元素在数组中不存在时，返回-1
     *
     * @param source 数组
     * @param value  元素
     * @return int
     */
    public static <T> int getIndex(T[] source, T value) {
        // Scans from the front and returns the first match. A null value is compared by identity
        // to null entries, and any other value by equals.
        if (source == null || source.length <= 0) {
            return -1;
        } else {
            for (int i = 0; i < source.length; i++) {
                if (value == null) {
                    if (source[i] == null) {
                        return i;
                    }
                } else if (value.equals(source[i])) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static <T> boolean isEmpty(T[] param) {
        return param == null || param.length == 0;
    }

    public static <T> boolean equals(List<T> source, List<T> target) {
        if (source == target) {
            return true;
        }
        if (source == null || target == null) {
            return false;
        }
        // Same size plus containsAll both ways ignores order and does not count repeats. For
        // example, [a,a,b] and [a,b,b] compare equal.
        if (source.size() != target.size()) {
            return false;
        }
        if (source.containsAll(target) && target.containsAll(source)) {
            return true;
        }
        return false;
    }

    /**
     * 组合String数组
     *
     * @param source 数组1
     * @param suffixes 数组2
     * @return 合并后的数组
     */
    public static String[] combineStr(String[] source, String[] suffixes) {
        LogUtil.d("ArrayUtils", "combineStr: " + Build.VERSION.SDK_INT);
        // When one side is empty, the other array is returned as is, without trimming or copying.
        if (isEmpty(source)) {
            return suffixes;
        } else if (isEmpty(suffixes)) {
            return source;
        } else {
            // Builds the cross product, source-major: each source entry is trimmed and joined to
            // each suffixes entry by a space. [" x", "y"] with ["1", "2"] gives ["x 1", "x 2", "y
            // 1", "y 2"]. Both branches give the same result.
            List<String> results = new ArrayList<>(source.length * suffixes.length);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (String prefix : source) {
                    results.addAll(Arrays.stream(suffixes).map(entry -> prefix.trim() + " " + entry).collect(Collectors.toList()));
                }
            } else {
                for (String prefix : source) {
                    for (String suffix : suffixes) {
                        results.add(prefix.trim() + " " + suffix);
                    }
                }
            }
            return results.toArray(new String[0]);
        }
    }

    /**
     * 合并多个相同类型的数组
     *
     * @param t 不定数组(长度是参数的长度，而不是数组中元素的个数)
     * @return 合并后的数组
     */
    @SafeVarargs
    public static <T> T[] addArr(T[]... t) {
        // Returns null when no arrays are passed, or when every passed array is null or empty.
        if (isEmpty(t)) {
            return null;
        }
        Class<?> type = null;
        int totalLength = 0;
        for (T[] array : t) {
            if (!isEmpty(array)) {
                if (type == null) {
                    // The result's element type comes from the first non-empty array. ([a], null,
                    // [b,c]) gives length 3, with the null skipped in both passes.
                    type = array.getClass().getComponentType();
                }
                totalLength += array.length;
            }
        }
        if (type != null && totalLength != 0) {
            @SuppressWarnings("unchecked")
            T[] result = (T[]) Array.newInstance(type, totalLength);
            int offset = 0;
            for (T[] array : t) {
                if (!isEmpty(array)) {
                    System.arraycopy(array, 0, result, offset, array.length);
                    offset += array.length;
                }
            }
            return result;
        } else {
            return null;
        }
    }
}
