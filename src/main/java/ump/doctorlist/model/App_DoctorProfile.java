/*
 * Holds one doctor record as a plain mutable bean. Every field is private and reached only through
 * a matching getter and setter, which store or return the value unchanged with no validation,
 * trimming or null check. Most text is kept three times, in parallel _ENG, _CHI and _SC fields for
 * the name, the address, four opening-hour lines and a sequence value, and a caller picks the set
 * it needs. The numeric ids and DISTANCE are primitives and read as 0 until set, while unset
 * String fields read as null. No method depends on another or on call order, and toString is the
 * only method that reads all the fields together.
 */
package ump.doctorlist.model;

// App_DoctorProfile Class
public class App_DoctorProfile
{
	// Member variables
	private String DR_CODE;
	/**
	 * Stored as a String, the same type as SVC_ID in the service and subject classes of this
	 * package; two such values compare by content only through equals, not ==.
	 */
	private String SVC_ID;
	/**
	 * The three ids are primitive ints, so a record whose setters were never called reports 0 for
	 * each rather than null.
	 */
	private int AREA_ID;
	private int DISTRICT_ID;
	private int SUBJECT_ID;
	/**
	 * Each language set is independent: setting an _ENG field leaves the matching _CHI and _SC
	 * fields untouched, and nothing here falls back from one language to another.
	 */
	private String DR_NAME_ENG;
	private String DR_ADDR_ENG;
	/**
	 * Opening hours are split over four separate lines per language; nothing in this class joins
	 * them or requires all four to be filled.
	 */
	private String OPENHOUR1_ENG;
	private String OPENHOUR2_ENG;
	private String OPENHOUR3_ENG;
	private String OPENHOUR4_ENG;
	private String DR_NAME_CHI;
	private String DR_ADDR_CHI;
	private String OPENHOUR1_CHI;
	private String OPENHOUR2_CHI;
	private String OPENHOUR3_CHI;
	private String OPENHOUR4_CHI;
	/**
	 * Held as an int rather than a boolean, and the setter accepts any int value unchanged.
	 */
	private int IS_UMP_CTR;
	private String DR_TEL;
	private String AM_ADDR;
	private String GM_ADDR;
	/**
	 * Kept apart from DR_TEL; setting one never changes the other.
	 */
	private String APPS_DIAL_TEL;
	/**
	 * Sequence values are Strings, so comparing two of them with compareTo is textual and "10"
	 * sorts before "9".
	 */
	private String SEQ_NO_ENG;
	private String SEQ_NO_CHI;
	private String DR_NAME_SC;
	private String DR_ADDR_SC;
	private String OPENHOUR1_SC;
	private String OPENHOUR2_SC;
	private String OPENHOUR3_SC;
	private String OPENHOUR4_SC;
	private String SEQ_NO_SC;
	/**
	 * Stored as one String; this class does not split or parse it.
	 */
	private String GPS;
	
	/**
	 * Stored and returned as given; no value is checked or acted on inside this class.
	 */
	private String ACTION_CODE;
	
	/**
	 * Not derived from GPS or any other field here; it stays 0.0 until setDISTANCE is called, and
	 * a caller may overwrite it freely.
	 */
	private double DISTANCE;

	/**
	 * @return the dISTANCE
	 */
	public double getDISTANCE() {
		return DISTANCE;
	}

	/**
	 * @param dISTANCE the dISTANCE to set
	 */
	public void setDISTANCE(double dISTANCE) {
		DISTANCE = dISTANCE;
	}

	public String getDR_CODE()
	{
		return DR_CODE;
	}

	public void setDR_CODE(String dR_CODE)
	{
		DR_CODE = dR_CODE;
	}

	public String getSVC_ID()
	{
		return SVC_ID;
	}

	public void setSVC_ID(String svc_ID)
	{
		SVC_ID = svc_ID;
	}

	public int getAREA_ID()
	{
		return AREA_ID;
	}

	public void setAREA_ID(int aREA_ID)
	{
		AREA_ID = aREA_ID;
	}

	public int getDISTRICT_ID()
	{
		return DISTRICT_ID;
	}

	public void setDISTRICT_ID(int dISTRICT_ID)
	{
		DISTRICT_ID = dISTRICT_ID;
	}

	public int getSUBJECT_ID()
	{
		return SUBJECT_ID;
	}

	public void setSUBJECT_ID(int subject_ID)
	{
		SUBJECT_ID = subject_ID;
	}

	public String getDR_NAME_ENG()
	{
		return DR_NAME_ENG;
	}

	public void setDR_NAME_ENG(String dR_NAME_ENG)
	{
		DR_NAME_ENG = dR_NAME_ENG;
	}

	public String getDR_ADDR_ENG()
	{
		return DR_ADDR_ENG;
	}

	public void setDR_ADDR_ENG(String dR_ADDR_ENG)
	{
		DR_ADDR_ENG = dR_ADDR_ENG;
	}

	public String getOPENHOUR1_ENG()
	{
		return OPENHOUR1_ENG;
	}

	public void setOPENHOUR1_ENG(String oPENHOUR1_ENG)
	{
		OPENHOUR1_ENG = oPENHOUR1_ENG;
	}

	public String getOPENHOUR2_ENG()
	{
		return OPENHOUR2_ENG;
	}

	public void setOPENHOUR2_ENG(String oPENHOUR2_ENG)
	{
		OPENHOUR2_ENG = oPENHOUR2_ENG;
	}

	public String getOPENHOUR3_ENG()
	{
		return OPENHOUR3_ENG;
	}

	public void setOPENHOUR3_ENG(String oPENHOUR3_ENG)
	{
		OPENHOUR3_ENG = oPENHOUR3_ENG;
	}

	public String getOPENHOUR4_ENG()
	{
		return OPENHOUR4_ENG;
	}

	public void setOPENHOUR4_ENG(String oPENHOUR4_ENG)
	{
		OPENHOUR4_ENG = oPENHOUR4_ENG;
	}

	public String getDR_NAME_CHI()
	{
		return DR_NAME_CHI;
	}

	public void setDR_NAME_CHI(String dR_NAME_CHI)
	{
		DR_NAME_CHI = dR_NAME_CHI;
	}

	public String getDR_ADDR_CHI()
	{
		return DR_ADDR_CHI;
	}

	public void setDR_ADDR_CHI(String dR_ADDR_CHI)
	{
		DR_ADDR_CHI = dR_ADDR_CHI;
	}

	public String getOPENHOUR1_CHI()
	{
		return OPENHOUR1_CHI;
	}

	public void setOPENHOUR1_CHI(String oPENHOUR1_CHI)
	{
		OPENHOUR1_CHI = oPENHOUR1_CHI;
	}

	public String getOPENHOUR2_CHI()
	{
		return OPENHOUR2_CHI;
	}

	public void setOPENHOUR2_CHI(String oPENHOUR2_CHI)
	{
		OPENHOUR2_CHI = oPENHOUR2_CHI;
	}

	public String getOPENHOUR3_CHI()
	{
		return OPENHOUR3_CHI;
	}

	public void setOPENHOUR3_CHI(String oPENHOUR3_CHI)
	{
		OPENHOUR3_CHI = oPENHOUR3_CHI;
	}

	public String getOPENHOUR4_CHI()
	{
		return OPENHOUR4_CHI;
	}

	public void setOPENHOUR4_CHI(String oPENHOUR4_CHI)
	{
		OPENHOUR4_CHI = oPENHOUR4_CHI;
	}

	public int getIS_UMP_CTR()
	{
		return IS_UMP_CTR;
	}

	public void setIS_UMP_CTR(int iS_UMP_CTR)
	{
		IS_UMP_CTR = iS_UMP_CTR;
	}

	public String getDR_TEL()
	{
		return DR_TEL;
	}

	public void setDR_TEL(String dR_TEL)
	{
		DR_TEL = dR_TEL;
	}

	public String getAM_ADDR()
	{
		return AM_ADDR;
	}

	public void setAM_ADDR(String aM_ADDR)
	{
		AM_ADDR = aM_ADDR;
	}

	public String getGM_ADDR()
	{
		return GM_ADDR;
	}

	public void setGM_ADDR(String gM_ADDR)
	{
		GM_ADDR = gM_ADDR;
	}

	public String getAPPS_DIAL_TEL()
	{
		return APPS_DIAL_TEL;
	}

	public void setAPPS_DIAL_TEL(String aPPS_DIAL_TEL)
	{
		APPS_DIAL_TEL = aPPS_DIAL_TEL;
	}

	public String getSEQ_NO_ENG()
	{
		return SEQ_NO_ENG;
	}

	public void setSEQ_NO_ENG(String sEQ_NO_ENG)
	{
		SEQ_NO_ENG = sEQ_NO_ENG;
	}

	public String getSEQ_NO_CHI()
	{
		return SEQ_NO_CHI;
	}

	public void setSEQ_NO_CHI(String sEQ_NO_CHI)
	{
		SEQ_NO_CHI = sEQ_NO_CHI;
	}
	
	public String getDR_NAME_SC()
	{
		return DR_NAME_SC;
	}
	
	public void setDR_NAME_SC(String dR_NAME_SC)
	{
		DR_NAME_SC = dR_NAME_SC;
	}	
	
	public String getDR_ADDR_SC()
	{
		return DR_ADDR_SC;
	}
	
	public void setDR_ADDR_SC(String dR_ADDR_SC)
	{
		DR_ADDR_SC = dR_ADDR_SC;
	}

	public String getOPENHOUR1_SC()
	{
		return OPENHOUR1_SC;
	}

	public void setOPENHOUR1_SC(String oPENHOUR1_SC)
	{
		OPENHOUR1_SC = oPENHOUR1_SC;
	}
	
	public String getOPENHOUR2_SC()
	{
		return OPENHOUR2_SC;
	}

	public void setOPENHOUR2_SC(String oPENHOUR2_SC)
	{
		OPENHOUR2_SC = oPENHOUR2_SC;
	}
	
	public String getOPENHOUR3_SC()
	{
		return OPENHOUR3_SC;
	}

	public void setOPENHOUR3_SC(String oPENHOUR3_SC)
	{
		OPENHOUR3_SC = oPENHOUR3_SC;
	}

	public String getOPENHOUR4_SC()
	{
		return OPENHOUR4_SC;
	}

	public void setOPENHOUR4_SC(String oPENHOUR4_SC)
	{
		OPENHOUR4_SC = oPENHOUR4_SC;
	}
	
	public String getSEQ_NO_SC()
	{
		return SEQ_NO_SC;
	}

	public void setSEQ_NO_SC(String sEQ_NO_SC)
	{
		SEQ_NO_SC = sEQ_NO_SC;
	}
	
	public String getGPS()
	{
		return GPS;
	}

	public void setGPS(String gPS)
	{
		GPS = gPS;
	}
	
	public String getACTION_CODE()
	{
		return ACTION_CODE;
	}

	public void setACTION_CODE(String aCTION_CODE)
	{
		ACTION_CODE = aCTION_CODE;
	}

	@Override
	public String toString() {
		// Dumps every field on one line in declaration order. String values are wrapped in single
		// quotes and numbers are not, so a null name prints as DR_NAME_ENG='null' and an unset id
		// prints as AREA_ID=0. Quotes inside values are not escaped.
		return "App_DoctorProfile{DR_CODE='" + DR_CODE + "', SVC_ID='" + SVC_ID
				+ "', AREA_ID=" + AREA_ID + ", DISTRICT_ID=" + DISTRICT_ID
				+ ", SUBJECT_ID=" + SUBJECT_ID + ", DR_NAME_ENG='"
				+ DR_NAME_ENG + "', DR_ADDR_ENG='" + DR_ADDR_ENG
				+ "', OPENHOUR1_ENG='" + OPENHOUR1_ENG + "', OPENHOUR2_ENG='"
				+ OPENHOUR2_ENG + "', OPENHOUR3_ENG='" + OPENHOUR3_ENG
				+ "', OPENHOUR4_ENG='" + OPENHOUR4_ENG + "', DR_NAME_CHI='"
				+ DR_NAME_CHI + "', DR_ADDR_CHI='" + DR_ADDR_CHI
				+ "', OPENHOUR1_CHI='" + OPENHOUR1_CHI + "', OPENHOUR2_CHI='"
				+ OPENHOUR2_CHI + "', OPENHOUR3_CHI='" + OPENHOUR3_CHI
				+ "', OPENHOUR4_CHI='" + OPENHOUR4_CHI + "', IS_UMP_CTR="
				+ IS_UMP_CTR + ", DR_TEL='" + DR_TEL + "', AM_ADDR='" + AM_ADDR
				+ "', GM_ADDR='" + GM_ADDR + "', APPS_DIAL_TEL='" + APPS_DIAL_TEL
				+ "', SEQ_NO_ENG='" + SEQ_NO_ENG + "', SEQ_NO_CHI='" + SEQ_NO_CHI
				+ "', DR_NAME_SC='" + DR_NAME_SC + "', DR_ADDR_SC='" + DR_ADDR_SC
				+ "', OPENHOUR1_SC='" + OPENHOUR1_SC + "', OPENHOUR2_SC='"
				+ OPENHOUR2_SC + "', OPENHOUR3_SC='" + OPENHOUR3_SC
				+ "', OPENHOUR4_SC='" + OPENHOUR4_SC + "', SEQ_NO_SC='" + SEQ_NO_SC
				+ "', GPS='" + GPS + "', ACTION_CODE='" + ACTION_CODE
				+ "', DISTANCE=" + DISTANCE + "}";
	}
	
	
}
