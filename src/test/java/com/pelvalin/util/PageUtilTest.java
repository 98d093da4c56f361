/*
 * Unit tests pin down the paging, SQL limit, price conversion and random selection helpers. They
 * feed the helpers short lists of consecutive integers and check exact sizes, contents and flags.
 * Each test stands alone. The only shared state touched is the JVM default locale, which the price
 * test changes and then restores.
 */
package com.pelvalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Paging, price and random helpers.
 */
public class PageUtilTest {

	/**
	 * Builds 1..count in order, so each value equals its index plus one and page contents can be
	 * read straight off the numbers.
	 */
	private static List<Integer> numbers(int count) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 1; i <= count; i++)
			numbers.add(i);
		return numbers;
	}

	@Test
	public void pageTakesTheExtraRecordAsNextPage() {
		// Eleven records at page size 10 on page 2: only 10 are kept as records, the eleventh is
		// what makes hasNextPage true, and page 2 has a previous page.
		Page<Integer> page = new Page<Integer>(numbers(11), 10, 2);
		assertEquals(10, page.getRecordCount());
		assertTrue(page.hasNextPage());
		assertTrue(page.hasPrevPage());
		assertFalse(new Page<Integer>(numbers(10), 10, 1).hasNextPage());
		// A total of 21 records at size 10 needs ceil(21/10) = 3 pages.
		page.setCount(21);
		assertEquals(3, page.getPageCount());
		assertTrue(PageUtil.isNotEmpty(page));
		// isNotEmpty is false both for a page with no records and for null.
		assertFalse(PageUtil.isNotEmpty(new Page<Integer>()));
		assertFalse(PageUtil.isNotEmpty(null));
	}

	@Test
	public void makeTableSplitsIntoRows() {
		List<List<Integer>> rows = PageUtil.makeTable(numbers(19), 5);
		// 19 items in rows of 5 give three full rows and a short last row of 4, not a padded one.
		assertEquals(Arrays.asList(5, 5, 5, 4), Arrays.asList(rows.get(0).size(), rows.get(1).size(), rows.get(2).size(), rows.get(3).size()));
		assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(2), Arrays.asList(3)), PageUtil.makeTable(numbers(3), 1));
		assertTrue(PageUtil.makeTable(null, 5).isEmpty());
	}

	@Test
	public void pagesOfAList() {
		// Page ids start at 1: with 5 items and size 4, page 1 holds 1..4, page 2 holds the
		// leftover 5 and page 3 is empty.
		assertEquals(Arrays.asList(5), PageUtil.getPageIdData(numbers(5), 2, 4));
		assertEquals(Arrays.asList(1, 2, 3, 4), PageUtil.getPageIdData(numbers(5), 1, 4));
		assertTrue(PageUtil.getPageIdData(numbers(5), 3, 4).isEmpty());

		List<Integer> all = numbers(25);
		Map<String, Object> first = PageUtil.getPageMap(all, 1, 10);
		assertEquals(numbers(10), first.get("list"));
		// Taking a page must leave the list passed in unchanged.
		assertEquals(numbers(25), all);
		assertEquals(true, first.get("isMore"));
		// 25 items at size 10 give 3 pages; isMore is true on page 1 and false on the last page,
		// and an empty list yields null rather than a map.
		assertEquals(3, first.get("pageCount"));
		Map<String, Object> last = PageUtil.getPageMap(numbers(25), 3, 10);
		assertEquals(Arrays.asList(21, 22, 23, 24, 25), last.get("list"));
		assertEquals(false, last.get("isMore"));
		assertNull(PageUtil.getPageMap(new ArrayList<Integer>(), 1, 10));

		assertEquals(2, PageUtil.getPageCount(5, 4));
	}

	@Test
	public void sqlLimits() {
		// Page 3 at size 10 skips (3-1)*10 = 20 rows and fetches 11, one more than the page size,
		// so a caller can tell whether a next page exists. Page 0 is treated like page 1, and a
		// negative page gives no limit clause.
		assertEquals(" limit 20,11", PageUtil.getSQLLimitByPageIdAndPageSize(3, 10));
		assertEquals(" limit 0,11", PageUtil.getSQLLimitByPageIdAndPageSize(0, 10));
		assertEquals("", PageUtil.getSQLLimitByPageIdAndPageSize(-1, 10));
		// The NotMoreOne form keeps the same offset but fetches exactly the page size.
		assertEquals(" limit 20,10", PageUtil.getSQLLimitByPageIdAndPageSizeNotMoreOne(3, 10));
		assertEquals("", PageUtil.getSQLLimitByPageIdAndPageSizeNotMoreOne(-1, 10));
	}

	@Test
	public void prices() {
		// There are 100 pennies per yuan; negative amounts clamp to 0.
		assertEquals(0.01, PriceConvertUtil.pennyToYuan(1), 0);
		assertEquals(123.46, PriceConvertUtil.pennyToYuan(12346), 0);
		assertEquals(0, PriceConvertUtil.pennyToYuan(-5), 0);
		// yuanToPenny must round, not truncate: 0.29 * 100 falls just below 29 in double
		// arithmetic yet must give 29.
		assertEquals(1, PriceConvertUtil.yuanToPenny(0.0111));
		assertEquals(150, PriceConvertUtil.yuanToPenny(1.5));
		assertEquals(29, PriceConvertUtil.yuanToPenny(0.29));
		Locale locale = Locale.getDefault();
		// A locale with a decimal comma must not change the result; the finally block restores the
		// old default so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(0.01, PriceConvertUtil.pennyToYuan(1), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	/**
	 * Checks the size, that no index repeats, and that each index lies in [0, length).
	 */
	private static void assertDistinctInRange(Collection<Integer> indexes, int count, int length) {
		assertEquals(count, indexes.size());
		assertEquals(count, indexes.stream().distinct().count());
		assertTrue(indexes.stream().allMatch(i -> i >= 0 && i < length));
	}

	@Test
	public void randomIndexesAreDistinctAndCapped() {
		assertDistinctInRange(RandomUtil.randomIndexs(10, 5), 5, 10);
		assertDistinctInRange(com.framework.util.RandomUtil.randomIndexs(10, 5), 5, 10);
		// Asking for 9 indexes out of 3 is capped at 3, returned in ascending order.
		assertEquals(Arrays.asList(0, 1, 2), new ArrayList<Integer>(RandomUtil.randomIndexs(3, 9)));
		assertEquals(Arrays.asList(0, 1, 2), new ArrayList<Integer>(com.framework.util.RandomUtil.randomIndexs(3, 9)));
		assertDistinctInRange(RandomUtil.randomIndexsNotSort(10, 10), 10, 10);
		assertDistinctInRange(com.framework.util.RandomUtil.randomIndexsNotSort(10, 10), 10, 10);

		// Because element i sits at index i-1, an ascending result shows that the sorted variant
		// keeps source order.
		List<Integer> picked = RandomUtil.randomObjects(numbers(20), 6);
		assertEquals(6, picked.size());
		assertEquals(picked.stream().sorted().collect(Collectors.toList()), picked);
		picked = com.framework.util.RandomUtil.randomObjects(numbers(20), 6);
		assertEquals(picked.stream().sorted().collect(Collectors.toList()), picked);
		// Asking for more objects than exist returns all 4; a null source returns null.
		assertEquals(4, RandomUtil.randomObjectsNotSort(numbers(4), 7).size());
		assertEquals(4, com.framework.util.RandomUtil.randomObjectsNotSort(numbers(4), 7).size());
		assertNull(RandomUtil.randomObjects(null, 1));
		assertNull(com.framework.util.RandomUtil.randomObjectsNotSort(null, 1));
		// randomByRange(n) yields a value in [0, n).
		int value = com.framework.util.RandomUtil.randomByRange(5);
		assertTrue(value >= 0 && value < 5);
	}
}
