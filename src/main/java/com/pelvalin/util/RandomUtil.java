/*
 * Picks distinct random indexes in [0, indexLength) by drawing with Math.random until enough
 * different values are found, and returns them either sorted or in draw order; the object methods
 * map those indexes onto a list. needCount is capped at indexLength so enough distinct values
 * exist, though draws grow as needCount nears indexLength.
 */
package com.pelvalin.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * <b>function:随机工具</b>
 */
public class RandomUtil {

	/**
	 * <b>function:返回多个随机值</b>
	 * 
	 * @param indexLength
	 *            随机参数集合。值域为[0, indexLength)
	 * @param needCount
	 *            需要获取值的个数
	 * @return 返回值是已排序的
	 */
	public static Set<Integer> randomIndexs(int indexLength, int needCount) {
		TreeSet<Integer> indexSet = new TreeSet<Integer>();
		
		if(needCount>indexLength) {
			needCount = indexLength;
		}
		
		// The TreeSet drops repeats and keeps ascending order, so duplicate draws just cause
		// another pass.
		while (indexSet.size() < needCount) {
			indexSet.add((int) (Math.random() * indexLength));
		}
		
		return indexSet;
	}

	/**
	 * <b>function:返回多个随机值</b>
	 * @param indexLength 随机参数集合。值域为[0, indexLength)
	 * @param needCount 需要获取值的个数
	 * @return  返回值是未排序的（没有重复值）
	 */
	public static List<Integer> randomIndexsNotSort(int indexLength, int needCount) {
		List<Integer> indexSet = new ArrayList<Integer>();
		
		if (needCount > indexLength) {
			needCount = indexLength;
		}
		
		while (indexSet.size() < needCount) {
			int count = (int) (Math.random() * indexLength);
			
			// List.contains is a linear scan, so each draw costs up to needCount comparisons.
			if (!indexSet.contains(count))
				indexSet.add(count);
		}
		
		return indexSet;
	}

	/**
	 * <b>function:从一批对象中取得随机的多个对象</b>
	 * @param objs
	 * @param needCount
	 * @return
	 */
	public static <T> List<T> randomObjects(List<T> objs, int needCount) {
		if (objs == null) {
			return null;
		}
		
		int indexLength = objs.size();
		List<T> values = new ArrayList<T>(indexLength);
		
		// 获取已排序（非乱序）的元素
		Set<Integer> indexs = randomIndexs(indexLength, needCount);
		// Because the indexes come sorted, the picked objects keep their order from objs.
		for (Integer i : indexs) {
			values.add(objs.get(i));
		}
		
		return values;
	}

	/**
	 * <b>function:从一批对象中取得随机的多个对象</b>
	 * @param objs
	 * @param needCount
	 * @return 返回值是乱序的
	 */
	public static <T> List<T> randomObjectsNotSort(List<T> objs, int needCount) {
		if (objs == null) {
			return null;
		}
		
		int indexLength = objs.size();
		List<T> values = new ArrayList<T>(indexLength);
		
		// 获取乱序的元素
		List<Integer> indexs = randomIndexsNotSort(indexLength, needCount);
		for (Integer i : indexs) {
			values.add(objs.get(i));
		}
		
		return values;
	}

	public static void main(String[] args) {
		System.out.println((int)(Math.random() * 300));
	}
}
