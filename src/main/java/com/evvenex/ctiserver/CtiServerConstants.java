/*
 * Defines integer codes and fixed strings for the CTI server protocol. They cover bit-flag values
 * for line access, call origin and call state, negative error codes, client version strings, and
 * numeric codes that classify commands as responses, events or requests. The class holds only
 * static final constants and has no behavior.
 */
package com.evvenex.ctiserver;

public class CtiServerConstants
{		
	/**
	 * Access rights are single bits, so one access value can carry several; for example, access
	 * 0x18 masked with LINEACCESS_REDIRECT gives 0x10, which is non-zero, so that right is
	 * present.
	 */
	public static final int		LINEACCESS_OWNER			= 0x00000008;
	public static final int		LINEACCESS_REDIRECT			= 0x00000010;	
	
	/**
	 * Each origin is its own bit, and 0x08 is unused in this group. For example, an origin of 0x82
	 * masked with LINECALLORIGIN_INBOUND yields 0x80, and masked with LINECALLORIGIN_INTERNAL it
	 * yields 0x02.
	 */
	public static final int     LINECALLORIGIN_OUTBOUND     = 0x00000001;
	public static final int     LINECALLORIGIN_INTERNAL     = 0x00000002;
	public static final int     LINECALLORIGIN_EXTERNAL     = 0x00000004;
	public static final int     LINECALLORIGIN_UNKNOWN      = 0x00000010;
	public static final int     LINECALLORIGIN_UNAVAIL      = 0x00000020;
	public static final int     LINECALLORIGIN_CONFERENCE   = 0x00000040;
	public static final int     LINECALLORIGIN_INBOUND      = 0x00000080;
	
	/**
	 * The call states double from 0x1 up to 0x8000, sixteen values with one bit each, so a state
	 * can be tested with a mask as well as with equality.
	 */
	public static final int     LINECALLSTATE_IDLE          = 0x00000001;    
	public static final int     LINECALLSTATE_OFFERING      = 0x00000002;
	public static final int     LINECALLSTATE_ACCEPTED      = 0x00000004;
	public static final int     LINECALLSTATE_DIALTONE      = 0x00000008;
	public static final int     LINECALLSTATE_DIALING       = 0x00000010;
	public static final int     LINECALLSTATE_RINGBACK      = 0x00000020;
	public static final int     LINECALLSTATE_BUSY          = 0x00000040;
	public static final int     LINECALLSTATE_SPECIALINFO   = 0x00000080;
	public static final int     LINECALLSTATE_CONNECTED     = 0x00000100;
	public static final int     LINECALLSTATE_PROCEEDING    = 0x00000200;
	public static final int     LINECALLSTATE_ONHOLD        = 0x00000400;
	public static final int     LINECALLSTATE_CONFERENCED   = 0x00000800;
	public static final int     LINECALLSTATE_ONHOLDPENDCONF= 0x00001000;
	public static final int     LINECALLSTATE_ONHOLDPENDTRANSFER  = 0x00002000; 
	public static final int     LINECALLSTATE_DISCONNECTED        = 0x00004000;
	public static final int     LINECALLSTATE_UNKNOWN             = 0x00008000; 

	/**
	 * The local error codes are consecutive negatives from -1000 to -1010; being below zero, they
	 * cannot collide with the positive command codes further down.
	 */
	public static final int 	SYNCHRON_ACTION_TIMEOUT 						= -1000;
	public static final int  	ERROR_RESPONSE_WITHOUT_REPLY 					= -1001;
	public static final int 	ERROR_RESPONSE_WITHOUT_NUMLINES 				= -1002;
	public static final int		ERROR_RESPONSE_WITHOUT_LINEID 					= -1003;
	public static final int		ERROR_RESPONSE_WITHOUT_NUMMESSAGES 				= -1004;
	public static final int		ERROR_EVENT_FOR_UNKNOWN_LINEID 					= -1005;
	public static final int		ERROR_RESPONSE_WITHOUT_ACCESS 					= -1006;
	public static final int		ERROR_ABSENTSTATE_FOR_NONEXISTING_LINE 			= -1007;
	public static final int		ERROR_CALLEVENT_WITHOUT_CALLID 					= -1008;
	public static final int		ERROR_CALLINFO_WITHOUT_ORIGIN 					= -1009;
	public static final int		ERROR_CALLSTATE_WITHOUT_CALLSTATE 				= -1010;

	/**
	 * 0x8000004B has the top bit set, so as an int it is negative; it matches the signed value that
	 * extractIntValue produces from the same hex text.
	 */
	public static final int 	ERROR_RESOURCE_UNAVAIL							=0x8000004B;

	/**
	 * The client version is dotted text, while strVersion and strCTIApp hold hex-formatted text
	 * rather than int values.
	 */
	public static final String strClientVersion 								= "1.2.0.0";
	public static final String strVersion 										= "0x00000001" ;
	public static final String strCTIApp 										= "0x00000000";	

	/**
	 * Response codes run from 1 to 18, event codes from 101 to 111, and the keep-alive request is
	 * 200, so the range a code falls in tells which kind it is.
	 */
	public static final int	CTICMD_RESPONSE_LOGIN 								=1;
	public static final int	CTICMD_RESPONSE_NUMLINES 							=2;
	public static final int	CTICMD_RESPONSE_LINEDETAILS 						=3;
	public static final int	CTICMD_RESPONSE_LINEDETAILS2 						=4;
	public static final int	CTICMD_RESPONSE_GETLINEABSENTSTATE   				=5;
	public static final int	CTICMD_RESPONSE_LINEOPEN							=6;
	public static final int	CTICMD_RESPONSE_KEEPALIFE							=7;	
	public static final int	CTICMD_RESPONSE_LINENEWCALLS						=8;
	public static final int	CTICMD_RESPONSE_SENDUSERMESSAGE						=9;
	public static final int	CTICMD_RESPONSE_GETNUMUSERMESSAGES					=10;
	public static final int	CTICMD_RESPONSE_GETNEXTUSERMESSAGE					=11;
	public static final int	CTICMD_RESPONSE_DELETEUSERMESSAGE					=12;
	public static final int	CTICMD_RESPONSE_SETLINEABSENTSTATE					=13;
	public static final int	CTICMD_RESPONSE_LINECLOSE							=14;
	public static final int	CTICMD_RESPONSE_LINEDROPCALL						=15;
	public static final int	CTICMD_RESPONSE_LINEANSWERCALL						=16;
	public static final int	CTICMD_RESPONSE_LINEREDIRECTCALL					=17;
	public static final int	CTICMD_RESPONSE_LINEMAKECALL						=18;
	
	public static final int CTICMD_EVENT_NEWUSERMESSAGE   				=101;
	public static final int CTICMD_EVENT_NEWABSENTSTATE   				=102;
	public static final int CTICMD_EVENT_LINECREATE       				=103;
	public static final int CTICMD_EVENT_LINEREMOVE       				=104;
	public static final int CTICMD_EVENT_LINEDEVSPECIFIC  				=105;
	public static final int CTICMD_EVENT_LINENEWCALL      				=106;
	public static final int CTICMD_EVENT_LINECALLINFO     				=107;
	public static final int CTICMD_EVENT_LINECALLSTATE    				=108;
    public static final int CTICMD_EVENT_LINECALLDESTROY  				=109;
    public static final int CTICMD_EVENT_LINEADDRESSTATE  				=110;
    public static final int CTICMD_EVENT_LINEREQUESTCOMPLETE	  	    =111;

	public static final int CTICMD_REQUEST_KEEPALIFE  					=200;
    
	/**
	 * These two sentinels, 9999 and 10000, lie above every real response, event and request code,
	 * so they never clash with them.
	 */
	public static final int CTICMD_UNKNOWN 								=9999;
	public static final int CTICMD_NOTCTICMD 							=10000;    
}
