/*
 * Holds one page of query results together with its paging data: page size and number, a last-id
 * cursor, total count and a next-page flag, in one of the two modes named by PageType.
 */
package com.pelvalin.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页
 * @param <K>
 * 
 */
public class Page<K> implements Serializable {

	public enum PageType {
		PageNO, LastId
	}

	private PageType pageType = PageType.PageNO;

	protected List<K> record;
	protected int pageSize;
	protected int pageNo;
	private int lastId;
	private int count;
	public boolean hasNextPage = false;

	public Page() {
		record = new ArrayList<K>();
		pageSize = 1;
		pageNo = 1;
	}

	public Page(List<K> record, int pageSize, int pageNo) {
		this.record = record;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		// Expects queries to fetch one row more than pageSize. The element at index pageSize is
		// removed from the caller's own list and marks a next page, e.g. 11 rows with pageSize 10
		// keep 10 and set hasNextPage.
		if (this.record != null && this.record.size() > pageSize) {
			this.record.remove(pageSize);
			hasNextPage = true;
		}

	}

	public List<K> getRecord() {
		return record;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getLastId() {
		return lastId;
	}

	public void setLastId(int lastId) {
		this.lastId = lastId;
	}

	public int getRecordCount() {
		return record.size();
	}

	public boolean hasNextPage() {
		return hasNextPage;
	}

	public PageType getPageType() {
		return pageType;
	}

	public void setPageType(PageType pageType) {
		this.pageType = pageType;
	}

	public boolean hasPrevPage() {
		if (pageNo > 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isHasPrevPage() {
		if (pageNo > 1) {
			return true;
		} else {
			return false;
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}  
	  
	/**
	 * Rounds up, e.g. count 25 and pageSize 10 give 3.
	 */
	public int getPageCount() {  
		//totalCount / pageSize
		return (int) Math.ceil(count * 1.0 / pageSize);  
	}   

}
