/*
 * Earnings record of string fields whose equality and hash depend on id alone, so two records with
 * the same id match even when score or app differ.
 */
package com.galnerel.lockscreen.model;

/**
 * 收益记录
 * 
 */
public class MoneyHistoryEntity {
	
	public String id;
	public String score;
	public String sourceid;
	public String app;
	public String create_at;

	/**
	 * The same instance is equal at once; otherwise the other object must be of exactly this
	 * class, and two null ids count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o == null) {
				return false;
			}
			if (getClass() != o.getClass()) {
				return false;
			}
			MoneyHistoryEntity other = (MoneyHistoryEntity) o;
			if (id == null) {
				if (other.id != null) {
					return false;
				}
			} else if (!id.equals(other.id)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Yields 31 plus the id hash, or 31 for a null id, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
}
