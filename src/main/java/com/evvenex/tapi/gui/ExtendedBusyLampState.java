package com.evvenex.tapi.gui;

/**
 * Class to represent one busy lamp field. <br>
 * Contains information like state number and text to display additional to
 * identify which field is meant.
 */
public class ExtendedBusyLampState {
	/**
	 * Backs both getStrCallId and getStateId, so the two getters always return the same value.
	 */
	private String strCallId;
	private int iState;
	private String strName;
	private String strNumber;
	
	public String getStrCallId() {
		return strCallId;
	}
	
	public String getStateId()
	{
		return strCallId;
	}

	public void setStateId(String strNewStateId)
	{
		strCallId=strNewStateId;
	}

	public int getState()
	{
		return iState;
	}
	
	
	public void setState(int iNewState)
	{
		iState=iNewState;
	}


	public String getNumber()
	{
		return strNumber;
	}
	
	
	public void setNumber(String strNewNumber)
	{
		strNumber=strNewNumber;
	}
	
  /**
   * Display text for the lamp: the name when it is non-empty, otherwise the number, which may
   * itself be null.
   */
  public String getText2()
  {
     if((strName==null) || (strName.length()==0))
        return strNumber;
     else
        return strName;
  }
  
	


	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return strName;
	}


	/**
	 * @param strNewName The name to set.
	 */
	public void setName(String strNewName) {
		this.strName = strNewName;
	}

  
  
}
