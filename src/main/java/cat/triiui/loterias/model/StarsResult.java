/*
 * ORMLite-mapped row holding a result string with its stars and lottery number, using the same
 * column names as LotteryResult but with no date or reintegro. Its _id is generated by the
 * database on insert, so getId returns 0 until the object has been created through a DAO.
 */
package cat.triiui.loterias.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class StarsResult {

	@DatabaseField(generatedId = true, columnName = "_id")
	private int id;

	@DatabaseField(columnName = "estrellas")
	private String stars;
	
	@DatabaseField(columnName = "result")
	private String result;
	
	@DatabaseField(columnName = "lottery")
	private int lottery;
	
	/**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @return the stars
	 */
	public final String getStars() {
		return stars;
	}

	/**
	 * @param lottery the lottery to set
	 */
	public final void setLottery(final int lottery) {
		this.lottery = lottery;
	}

	/**
	 * @param stars the stars to set
	 */
	public final void setStars(final String stars) {
		this.stars = stars;
	}

	/**
	 * @return the result
	 */
	public final String getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public final void setResult(final String result) {
		this.result = result;
	}

	/**
	 * @return the lottery
	 */
	public final int getLottery() {
		return lottery;
	}

}
