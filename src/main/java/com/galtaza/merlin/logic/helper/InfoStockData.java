/*
 * Pairs an original id with a stock id. Both are set once in the constructor and only have
 * getters.
 */
package com.galtaza.merlin.logic.helper;

public class InfoStockData {

	private Integer originalId;
	
	private Integer stockId;
	
	public InfoStockData(Integer originalId, Integer stockId) {
		
		this.originalId = originalId;
		this.stockId = stockId;
	}

	public Integer getOriginalId() {
		return originalId;
	}

	public Integer getStockId() {
		return stockId;
	}

}
