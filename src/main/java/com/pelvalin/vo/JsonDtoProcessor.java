package com.pelvalin.vo;

/**
 * 从 Dto 转化为vo 对象时，需要对Dto 中获取的值 进行处理
 * 
 */
public interface JsonDtoProcessor<DTO, VO extends BaseVo> {

	/**
	 * Returning null makes the list converters drop that DTO instead of adding an entry.
	 */
	VO processDto2Vo(DTO dto);
}
