/*
 * ORMLite-mapped row for one stored draw, written by UpdateDatabase.saveLotteries. The "lottery"
 * column tells draws apart and is the column that method deletes by. Value 1 marks primitiva rows,
 * which carry reintegro, and 2 marks euromillones rows, which carry estrellas instead. The class
 * declares no id column, so rows are reached by column conditions such as that delete.
 */
package cat.triiui.loterias.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class LotteryResult {

	@DatabaseField(columnName = "estrellas")
	private String stars;
	
	@DatabaseField(columnName = "date")
	private Date date;
	
	@DatabaseField(columnName = "lottery")
	private int lottery;
	
	@DatabaseField(columnName = "result")
	private String result;
	
	@DatabaseField(columnName = "reintegro")
	private String reintegro;
	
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
	 * @param date the date to set
	 */
	public final void setDate(final Date date) {
		this.date = date;
	}

	/**
	 * @return the reintegro
	 */
	public final String getReintegro() {
		return reintegro;
	}

	/**
	 * @param reintegro the reintegro to set
	 */
	public final void setReintegro(final String reintegro) {
		this.reintegro = reintegro;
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
	 * @return the date
	 */
	public final Date getDate() {
		return date;
	}

	/**
	 * @return the lottery
	 */
	public final int getLottery() {
		return lottery;
	}

}
