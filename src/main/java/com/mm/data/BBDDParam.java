/*
 * Stores app settings as text rows in a SQLite table named parameters, keyed by the integer codes
 * declared here, and caches the server JSON alongside them. Every read goes through GetParam,
 * which inserts an empty row for a missing code, so SetParam can finish with an UPDATE without
 * first checking for the row. Flags are stored as "1" or "0", and dates as year-month-day text
 * that is compared for equality to decide whether a daily refresh is due. getJsonData rebuilds the
 * cached object and fills any absent part with empty arrays or default ad parameters.
 */
package com.mm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.data.model.JsonData;
import com.mm.data.model.Parameters;
import com.mm.data.model.Section;
import com.mm.data.model.Station;
import com.mm.diariosdeargentina.R;

import java.util.Calendar;

public class BBDDParam {

	/* Metodos para la creacion de la base de datos */
	private static final String DATABASE_TABLE_PARAM = "parameters";

	public BBDDParam(SQLiteDatabase database, Context context) {
		mDb = database;
		ctx = context;
	}

	/**
	 * These codes are the primary-key values in the code column, and each getter/setter pair below
	 * reads and writes one of them.
	 */
	public final static int ADUNIT_HOME = 0;
	public final static int ADUNIT_DETAIL = 1;
	public final static int ADUNIT_PLAYER = 2;
	public final static int ADUNIT_INTER = 3;

	public final static int AD_HOME_ACTIVATE = 4;
	public final static int AD_DETAIL_ACTIVATE = 5;
	public final static int AD_PLAYER_ACTIVATE = 6;
	public final static int AD_INTER_ACTIVATE = 7;

	public final static int SECTIONS = 8;
	public final static int STATIONS = 9;
	public final static int DATE_LASTUPDATE = 10;
	public final static int MMJSON = 11;
	
	public final static int DATE_PUB = 112;
	public final static int SEARCH_TEXT = 18;

	private final static String KEY_CODE = "code";
	private final static String KEY_VALUE = "value";

	private SQLiteDatabase mDb = null;
	private final Context ctx;

	/**
	 * Returns the stored text for a code, or "" when the row is absent. In that case it also
	 * inserts a row holding "", so later updates have a row to change. A stored empty value and a
	 * missing row therefore look the same to callers.
	 */
	private String GetParam(int paramID) {

		String returnvalue = "";
		Cursor mCursor = mDb.query(true, DATABASE_TABLE_PARAM,
				new String[] { KEY_VALUE }, KEY_CODE + "='" + paramID + "'",
				null, null, null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			returnvalue = mCursor.getString(mCursor.getColumnIndex(KEY_VALUE));
		} else {
			createParam(paramID, "");
		}

		mCursor.close();
		return returnvalue;

	}

	/**
	 * Falls back to defValue whenever the stored text is empty, so through this overload an empty
	 * value cannot be told apart from an unset one.
	 */
	private String GetParam(int paramID, String defValue) {
		String value = GetParam(paramID);
		return (!value.equals("")) ? value : defValue;
	}

	/**
	 * Integers are stored as their decimal text, e.g. 1 becomes "1", which the is... getters
	 * compare against.
	 */
	private void SetParam(int paramID, int value) {
		SetParam(paramID, String.valueOf(value));
	}

	private void SetParam(int paramID, String value) {
		// Reading the parameter creates its row if it does not exist yet
		GetParam(paramID);
		ContentValues args = new ContentValues();
		args.put(KEY_VALUE, value);

		mDb.update(DATABASE_TABLE_PARAM, args, KEY_CODE + "='"
				+ paramID + "'", null);
	}

	private void createParam(int paramID, String value) {
		ContentValues args = new ContentValues();
		args.put(KEY_CODE, paramID);
		args.put(KEY_VALUE, value);
		mDb.insert(DATABASE_TABLE_PARAM, null, args);
	}

	/**
	 * Schema used when the database is created. code is the integer primary key, so each parameter
	 * has at most one row, and value cannot be NULL, which is why a missing value is written as
	 * empty text.
	 */
	public static String getCreateSql() {
		return "create table " + DATABASE_TABLE_PARAM + " ( " + KEY_CODE
				+ " integer primary key, " + KEY_VALUE + " text not null);";
	}

	public void setADUNIT_HOME(String adunit) {
		SetParam(ADUNIT_HOME, adunit);
	}

	public String getADUNIT_HOME() {
		return GetParam(ADUNIT_HOME);
	}

	public void setADUNIT_DETAIL(String adunit) {
		SetParam(ADUNIT_DETAIL, adunit);
	}

	public String getADUNIT_DETAIL() {
		return GetParam(ADUNIT_DETAIL);
	}

	public void setADUNIT_PLAYER(String adunit) {
		SetParam(ADUNIT_PLAYER, adunit);
	}

	public String getADUNIT_PLAYER() {
		return GetParam(ADUNIT_PLAYER);
	}

	public void setADUNIT_INTER(String adunit) {
		SetParam(ADUNIT_INTER, adunit);
	}

	public String getADUNIT_INTER() {
		return GetParam(ADUNIT_INTER);
	}

	public void setAD_HOME_ACTIVATE(int param) {
		SetParam(AD_HOME_ACTIVATE, param);
	}

	public boolean isAD_HOME_ACTIVATE() {
		// Any stored text other than exactly "1" reads as false, including the empty text of a
		// flag that was never set.
		return (GetParam(AD_HOME_ACTIVATE).equals("1"));
	}

	public void setAD_DETAIL_ACTIVATE(int param) {
		SetParam(AD_DETAIL_ACTIVATE, param);
	}

	public boolean isAD_DETAIL_ACTIVATE() {
		return GetParam(AD_DETAIL_ACTIVATE).equalsIgnoreCase("1");
	}

	public void setAD_PLAYER_ACTIVATE(int param) {
		SetParam(AD_PLAYER_ACTIVATE, param);
	}

	public boolean isAD_PLAYER_ACTIVATE() {
		return (GetParam(AD_PLAYER_ACTIVATE).equals("1"));
	}

	public void setAD_INTER_ACTIVATE(int param) {
		SetParam(AD_INTER_ACTIVATE, param);
	}

	public boolean isAD_INTER_ACTIVATE() {
		return (GetParam(AD_INTER_ACTIVATE).equals("1"));
	}

	/**
	 * Year, zero-based month and day, set apart so that no two dates give the same text. E.g.
	 * 5 March 2026 gives "2026-2-5".
	 */
	public String generateDATE_LASTUPDATE() {
		Calendar cal = Calendar.getInstance();
		String date = String.valueOf(cal.get(Calendar.YEAR)) + "-"
				+ String.valueOf(cal.get(Calendar.MONTH)) + "-"
				+ String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

		return date;
	}

	public String getDATE_LASTUPDATE() {
		return GetParam(DATE_LASTUPDATE);
	}

	public void setDATE_LASTUPDATE() {
		SetParam(DATE_LASTUPDATE, generateDATE_LASTUPDATE());
	}
	
	public String getDatePub() {
		return GetParam(DATE_PUB);
	}

	public void setDatePub() {
		// The publication date uses the same day-level text as the last-update date.
		SetParam(DATE_PUB, generateDATE_LASTUPDATE());
	}

	/**
	 * Returns true on first run, when the stored date is still empty, and on any later day whose
	 * text differs from the stored one. Once setDATE_LASTUPDATE has run, it returns false for the
	 * rest of that day.
	 */
	public boolean needUpdate() {
		return !(getDATE_LASTUPDATE()
				.equalsIgnoreCase(generateDATE_LASTUPDATE()));
	}

	/**
	 * Parses the MMJSON row on every call. An empty row, or a parse that yields null, gives a
	 * blank JsonData, and null arrays become empty arrays so callers can iterate without null
	 * checks.
	 */
	public JsonData getJsonData() {
		String data_json = GetParam(MMJSON);
		JsonData jsonData = new JsonData();

		if (!data_json.equals("")) {
			jsonData = WSApi.JsonToList(data_json);
		}

		if (jsonData == null) {

			jsonData = new JsonData();
		}

		if (jsonData.SECTIONS == null) {
			jsonData.SECTIONS = new Section[0];
		}

		if (jsonData.STATIONS == null) {
			jsonData.STATIONS = new Station[0];
		}

		// Missing parameters are replaced by a Parameters built from the admob_default_adunit
		// resource string, so the returned object never has null PARAMETERS.
		if (jsonData.PARAMETERS == null) {

			String default_adunit = ctx.getResources().getString(
					R.string.admob_default_adunit);

			jsonData.PARAMETERS = new Parameters(default_adunit,
					default_adunit, null, null, true, true, false, false);
		}

		return jsonData;
	}

	public String getSearchText() {
		return GetParam(SEARCH_TEXT);
	}

	public void setSearchText(String SearchText) {
		SetParam(SEARCH_TEXT, SearchText);
	}

	/**
	 * Saves the whole object as JSON and also copies the four ad units and four ad switches into
	 * their own rows, so the getters above read them without parsing the JSON. jsonData.PARAMETERS
	 * must not be null, as its getters are called directly.
	 */
	public void setJSONDATA(JsonData jsonData) {
		SetParam(MMJSON, WSApi.ListToJson(jsonData));
		SetParam(ADUNIT_HOME, jsonData.PARAMETERS.getADUNIT_HOME());
		SetParam(ADUNIT_DETAIL, jsonData.PARAMETERS.getADUNIT_DETAIL());
		SetParam(ADUNIT_PLAYER, jsonData.PARAMETERS.getADUNIT_PLAYER());
		SetParam(ADUNIT_INTER, jsonData.PARAMETERS.getADUNIT_INTER());

		// Booleans are written as "1" or "0" to match the equals("1") checks in the is... getters.
		if (jsonData.PARAMETERS.isAD_HOME_ACTIVATE())
			SetParam(AD_HOME_ACTIVATE, "1");
		else
			SetParam(AD_HOME_ACTIVATE, "0");

		if (jsonData.PARAMETERS.isAD_DETAIL_ACTIVATE())
			SetParam(AD_DETAIL_ACTIVATE, "1");
		else
			SetParam(AD_DETAIL_ACTIVATE, "0");

		if (jsonData.PARAMETERS.isAD_PLAYER_ACTIVATE())
			SetParam(AD_PLAYER_ACTIVATE, "1");
		else
			SetParam(AD_PLAYER_ACTIVATE, "0");

		if (jsonData.PARAMETERS.isAD_INTER_ACTIVATE())
			SetParam(AD_INTER_ACTIVATE, "1");
		else
			SetParam(AD_INTER_ACTIVATE, "0");
	}

}
