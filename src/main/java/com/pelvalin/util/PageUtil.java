/*
 * Paging helpers that slice lists into pages or fixed-width rows in memory, compute page counts
 * and build MySQL LIMIT clauses. getSQLLimitByPageIdAndPageSize asks for one row more than the
 * page size, which Page's constructor then removes to learn whether another page exists.
 */
package com.pelvalin.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageUtil {

	/**
	 * 列表分栏。用于耻笑滚动的情况
	 * 
	 * @param dataList
	 * @param colCount
	 * @return
	 */
	public static <T> List<List<T>> makeTable(List<T> dataList, int colCount) {
		List<List<T>> rows = new ArrayList<List<T>>();
		int i = 1;

		if (dataList != null && dataList.size() > 0) {
			List<T> cols = null;
			int len = dataList.size();

			for (T id : dataList) {
				if (cols == null) {
					cols = new ArrayList<T>();
				}

				cols.add(id);

				// 未到末端
				if (i % colCount != 0 && i == len) {
					rows.add(cols);
				} else if (i % colCount == 0) {
					rows.add(cols);

					cols = null;
				}

				i++;
			}
		}

		return rows;
	}

	/**
	 * 依据分页id获取对应数据的id
	 * @param totalId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public static <T> List<T> getPageIdData(List<T> totalId, int pageNo, int pageSize) {
		List<T> result = new ArrayList<T>(pageSize);
		
		int total = totalId.size();
		// This is the integer ceiling of total / pageSize; a pageNo past pageCount returns the
		// empty list.
		int pageCount = (total - 1) / pageSize + 1;
		
		int startId = (pageNo - 1) * pageSize; 
		
		//TotalCount=5  PageSize=4   PageCount = (5 - 1) / 4 + 1  = 2
		
		int endId = startId;
		
		if (pageNo < pageCount)//不为最后一页
			endId = pageNo * pageSize;
		else if (pageNo == pageCount) {//最后一条记录
			endId = totalId.size();
		} else
			return result;
		
		if (totalId != null && totalId.size() > 0 && totalId.size() > startId) {
			// The result is a subList view backed by totalId, not a copy.
			result = totalId.subList(startId, endId);
		}

		return result;
	}
	
	public static <T> Map<String, Object> getPageMap(List<T> dataList, int pageNo, int pageSize) {
		// Takes one element past the page to set isMore, then drops it. E.g. 25 items, pageSize
		// 10, pageNo 1: a copy of subList(0, 11) is cut to 10 and isMore is true; dataList stays as
		// it was. The last page always gives isMore false.
		if (dataList == null || dataList.size() == 0)
			return null;

		Map<String, Object> pageMap = new HashMap<String, Object>();
		List<T> list = new ArrayList<T>(pageSize);
		
		int total = dataList.size();
		int pageCount = (total - 1) / pageSize + 1;
		int startId = (pageNo - 1) * pageSize; 
		int endId = startId;
		
		boolean isMore = false;
		
		if (pageNo < pageCount) {//不为最后一页
			endId = pageNo * pageSize + 1;
		} else if (pageNo == pageCount) {//最后一条记录
			endId = dataList.size();
		}
		
		// When pageNo is past pageCount, endId stays at startId and startId is at or beyond the
		// size, so the list is empty and isMore is false.
		if (dataList != null && dataList.size() > 0 && dataList.size() > startId) {
			list = new ArrayList<T>(dataList.subList(startId, endId));
			
			if (list != null && list.size() > pageSize) {
				isMore = true;
				list.remove(list.size() - 1);
			}
		}
		
		pageMap.put("list", list);
		pageMap.put("pageCount", pageCount);
		pageMap.put("isMore", isMore);
		
		return pageMap;
	}
	
	/**
	 * 
	 * <b>function:</b>根据记录数和每页显示个数计算页总数
	 * TotalCount=5  PageSize=4   totalPage = (5 - 1) / 4 + 1  = 2
	 * 
	 * @param totalCount
	 * @param pageSize
	 * @return
	 */
	public static int getPageCount(int totalCount,int pageSize){
		// A pageSize of 0 with a positive count gives Integer.MAX_VALUE, because the division
		// yields infinity before the cast.
		return (int) Math.ceil(totalCount * 1.0 / pageSize);
	}

	/**
	 * 拼接mysql查询语句，用于分页
	 * @param pageId
	 * @param pageSize
	 * @return
	 */
	public static String getSQLLimitByPageIdAndPageSize(int pageId, int pageSize) {
		StringBuffer sql = new StringBuffer("");
		int startId = 0;

		if (pageId > 0) {// 0和1为一个效果
			startId = (pageId - 1) * pageSize;
		}

		if (pageId != -1) {
			// The count is pageSize + 1 so the caller can see whether a next page exists; e.g.
			// pageId 3 with pageSize 10 gives " limit 20,11", and pageId -1 gives an empty string,
			// meaning no limit.
			sql.append(" limit ").append(startId).append(",").append(pageSize + 1);
		}

		return sql.toString();
	}
	
	/**
	 * 拼接mysql查询语句，用于分页
	 * @param pageId
	 * @param pageSize
	 * @return
	 */
	public static String getSQLLimitByPageIdAndPageSizeNotMoreOne(int pageId, int pageSize) {
		StringBuffer sql = new StringBuffer("");
		int startId = 0;

		if (pageId > 0) {// 0和1为一个效果
			startId = (pageId - 1) * pageSize;
		}

		if (pageId != -1) {
			// Uses the same offset rule but fetches exactly pageSize rows, e.g. pageId 3 with
			// pageSize 10 gives " limit 20,10".
			sql.append(" limit ").append(startId).append(",").append(pageSize);
		}

		return sql.toString();
	}
	
	public static <K> boolean isNotEmpty(Page<K> page) {
		boolean flag = false;
		
		// True only for a non-null page whose record list is non-null and non-empty.
		if (page != null && page.getRecord() != null && page.getRecord().size() > 0) 
			flag = true;
		
		return flag;
	}

	public static void main(String[] args) {
		List<Integer> allPinId = new ArrayList<Integer>();
		
		for (int i = 1; i <= 19; i++) {
			allPinId.add(i);
		}

		int pinId = 17;
		int index = 0;
		int prePinId = 0;
		int nextPinId = 0;

		// Demo that lays ids 1 to 19 out five per row and counts positions up to pinId, so index
		// ends as the 1-based position 17; the neighbours are then read at index - 2 and index,
		// giving 16 and 18.
		for (List<Integer> row : makeTable(allPinId, 5)) {
			boolean isFind = false;

			for (Integer col : row) {
				index++;

				if (col == pinId) {
					isFind = true;
					break;
				}
			}

			if (isFind) {
				break;
			}
		}

		if (index > 1)
			prePinId = allPinId.get(index - 2);

		if (index > 1 && index < allPinId.size())
			nextPinId = allPinId.get(index);

		System.out.println(" prePindId = " + prePinId + " current = " + pinId + " nextPinId = " + nextPinId);
	}
}
