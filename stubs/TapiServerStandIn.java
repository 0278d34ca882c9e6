/*
 * STAND-IN, NOT THE REAL SERVER. The TAPI telephony server that the monitor connects to commands
 * telephones and cannot be had here. This plain stand-in speaks the protocol exactly as the client
 * code writes and parses it (EstosTAPISrvMessageTools, EstosTAPISrvXMLHandler), so that every job
 * of the program can run: log-on, lines, absent states, calls between the lines of the lines file
 * and user messages. Every answer comes from the lines file and the state the requests built.
 *
 * Start: java stubs/TapiServerStandIn.java [port] [lines file]   (defaults: 7202, stubs/lines.txt;
 * port 0 takes a free port). It listens on 127.0.0.1 and prints every line it receives ("IN  ")
 * and sends ("OUT "). Commands typed on its standard input, for what only the exchange starts:
 *   call <number> <from-number> <from-name>   an outside call rings the line with that number
 *   create <lineid> <user> <number> <name>    a new line (EVENT LINECREATE)
 *   change <lineid> <user> <number> <name>    a changed line (EVENT LINEDEVSPECIFIC)
 *   remove <lineid>                           a removed line (EVENT LINEREMOVE)
 *   error <text>                              sends <ERROR>text</ERROR> to every client
 *   stop                                      closes every connection
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TapiServerStandIn
{
    static final String NO_DATE = "30.12.1899 00:00:00";
    static final int REPLY_UNKNOWN_USER = -28;
    static final int REPLY_UNKNOWN_MESSAGEID = -29;
    static final int REPLY_INVALID_LINEID = -22;
    static final int REPLY_UNKNOWN_PHONENUMBER = -32;

    static class Line
    {
        long lLineId;
        String strUser, strNumber, strName;
        // absent state, as the last SETLINEABSENTSTATE left it
        String strAbsentUser, strAbsentState = "0x00000000", strMessage = "", strDateFrom = NO_DATE, strDateTo = NO_DATE;
    }

    static class Call
    {
        long lCallId;
        Line line;
        Call peer;                  // the other end, when both ends are lines
        String strPartyNumber, strPartyName;
        long lState;
    }

    static class UserMessage
    {
        long lMessageId;
        String strDateSent, strMessage;
        Line to, from;
    }

    static class Client
    {
        Socket socket;
        PrintWriter out;
        String strUser;             // null until logged on
    }

    static final List<Line> lines = new ArrayList<>();
    static final List<Call> calls = new ArrayList<>();
    static final List<UserMessage> messages = new ArrayList<>();
    static final List<Client> clients = new ArrayList<>();
    static long lNextCallId = 0x100;
    static long lNextMessageId = 1;

    public static void main(String[] args) throws Exception
    {
        int iPort = args.length > 0 ? Integer.parseInt(args[0]) : 7202;
        String strLinesFile = args.length > 1 ? args[1] : "stubs/lines.txt";
        for (String strRow : Files.readAllLines(Paths.get(strLinesFile)))
        {
            if (strRow.trim().length() > 0)
                addLine(strRow.trim().split("\\s+", 4));
        }

        ServerSocket server = new ServerSocket(iPort, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("TAPI server stand-in listening on 127.0.0.1:" + server.getLocalPort() + " with " + lines.size() + " lines");
        System.out.flush();

        Thread console = new Thread(() -> readCommands());
        console.setDaemon(true);
        console.start();

        for (;;)
        {
            Client client = new Client();
            client.socket = server.accept();
            client.out = new PrintWriter(client.socket.getOutputStream(), true);
            synchronized (TapiServerStandIn.class)
            {
                clients.add(client);
            }
            new Thread(() -> serve(client)).start();
        }
    }

    static Line addLine(String[] astrFields)
    {
        Line line = new Line();
        line.lLineId = hex(astrFields[0]);
        line.strUser = astrFields[1];
        line.strNumber = astrFields[2];
        line.strName = astrFields.length > 3 ? astrFields[3] : astrFields[1];
        line.strAbsentUser = line.strUser;
        lines.add(line);
        return line;
    }

    // ------------------------------------------------------------------ helpers

    static String nice(long lNumber)
    {
        return String.format("0x%08X", lNumber & 0xFFFFFFFFL);
    }

    static long hex(String strNumber)
    {
        strNumber = strNumber.trim();
        if (strNumber.startsWith("0x") || strNumber.startsWith("0X"))
            strNumber = strNumber.substring(2);
        return strNumber.length() == 0 ? 0 : Long.parseLong(strNumber, 16);
    }

    static String tag(String strTag, Object value)
    {
        return "<" + strTag + ">" + value + "</" + strTag + ">";
    }

    static String get(String strMessage, String strTag)
    {
        Matcher m = Pattern.compile("<" + strTag + ">(.*?)</" + strTag + ">", Pattern.DOTALL).matcher(strMessage);
        return m.find() ? m.group(1) : null;
    }

    static Line lineById(long lLineId)
    {
        for (Line line : lines)
            if (line.lLineId == lLineId)
                return line;
        return null;
    }

    static Line lineByNumber(String strNumber)
    {
        for (Line line : lines)
            if (line.strNumber.equals(strNumber))
                return line;
        return null;
    }

    static Line lineByUser(String strUser)
    {
        for (Line line : lines)
            if (line.strUser.equals(strUser))
                return line;
        return null;
    }

    static Call callById(long lCallId)
    {
        for (Call call : calls)
            if (call.lCallId == lCallId)
                return call;
        return null;
    }

    static void send(Client client, String strMessage)
    {
        synchronized (client)
        {
            System.out.println("OUT " + strMessage);
            client.out.print(strMessage + "\r\n");
            client.out.flush();
        }
    }

    /** Events go to every logged-on client: every client watches every line. */
    static void broadcast(String strEvent)
    {
        for (Client client : new ArrayList<>(clients))
            if (client.strUser != null)
                send(client, strEvent);
    }

    static String event(String strEvent, String strParameters)
    {
        return "<CTICMD>" + tag("EVENT", strEvent) + strParameters + "</CTICMD>";
    }

    static String response(String strResponse, String strId, long lReply, String strParameters)
    {
        return "<CTICMD>" + tag("RESPONSE", strResponse) + tag("ID", strId) + tag("REPLY", nice(lReply)) + strParameters + "</CTICMD>";
    }

    // ------------------------------------------------------------------ calls

    static Call newCall(Line line, long lState, String strPartyNumber, String strPartyName, long lOrigin)
    {
        Call call = new Call();
        call.lCallId = lNextCallId++;
        call.line = line;
        call.strPartyNumber = strPartyNumber;
        call.strPartyName = strPartyName;
        calls.add(call);
        broadcast(event("LINENEWCALL", tag("LINEID", nice(line.lLineId)) + tag("CALLID", nice(call.lCallId))));
        setState(call, lState);
        broadcast(event("LINECALLINFO", tag("LINEID", nice(line.lLineId)) + tag("CALLID", nice(call.lCallId))
            + tag("CALLSTATE", nice(lState)) + tag("CALLSTATEDETAIL", nice(0)) + tag("CALLINFOSTATE", nice(0))
            + tag("MSN", line.strNumber) + tag("PAN", strPartyNumber) + tag("PANNAME", strPartyName)
            + tag("ORIGIN", nice(lOrigin)) + tag("REASON", nice(0))));
        return call;
    }

    static void setState(Call call, long lState)
    {
        call.lState = lState;
        broadcast(event("LINECALLSTATE", tag("LINEID", nice(call.line.lLineId)) + tag("CALLID", nice(call.lCallId))
            + tag("CALLSTATE", nice(lState)) + tag("CALLSTATEDETAIL", nice(0)) + tag("CALLFEATURES", nice(0))));
    }

    static void destroy(Call call)
    {
        calls.remove(call);
        broadcast(event("LINECALLDESTROY", tag("LINEID", nice(call.line.lLineId)) + tag("CALLID", nice(call.lCallId))));
    }

    // ------------------------------------------------------------------ requests

    static void serve(Client client)
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream()));
            String strMessage;
            while ((strMessage = in.readLine()) != null)
            {
                System.out.println("IN  " + strMessage);
                synchronized (TapiServerStandIn.class)
                {
                    handle(client, strMessage);
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("connection ended: " + e);
        }
        synchronized (TapiServerStandIn.class)
        {
            clients.remove(client);
        }
    }

    static void handle(Client client, String strMessage)
    {
        String strRequest = get(strMessage, "REQUEST");
        String strId = get(strMessage, "ID");
        if (strRequest == null)
            return;
        if (strRequest.equals("KEEPALIFE"))
        {
            send(client, response("KEEPALIFE", nice(0), 0, ""));
            return;
        }
        if (strRequest.equals("LOGIN"))
        {
            String strUser = get(strMessage, "USER");
            boolean bKnown = lineByUser(strUser) != null;
            if (bKnown)
                client.strUser = strUser;
            send(client, response("LOGIN", strId, bKnown ? 0 : REPLY_UNKNOWN_USER, ""));
            return;
        }
        // line requests are answered before the log-on too; user messages need the user
        if (client.strUser == null && strRequest.contains("USERMESSAGE"))
        {
            send(client, response(strRequest, strId, REPLY_UNKNOWN_USER, ""));
            return;
        }
        Line own = lineByUser(client.strUser);
        Line line = get(strMessage, "LINEID") == null ? null : lineById(hex(get(strMessage, "LINEID")));

        switch (strRequest)
        {
            case "NUMLINES":
                send(client, response("NUMLINES", strId, 0, tag("NUMLINES", nice(lines.size()))));
                break;
            case "LINEDETAILS":
            case "LINEDETAILS2":
                if (strRequest.equals("LINEDETAILS"))
                {
                    int iIndex = (int) hex(get(strMessage, "INDEX"));
                    line = iIndex < lines.size() ? lines.get(iIndex) : null;
                }
                if (line == null)
                {
                    send(client, response(strRequest, strId, REPLY_INVALID_LINEID, ""));
                    break;
                }
                send(client, response(strRequest, strId, 0, tag("LINEID", nice(line.lLineId)) + tag("LINENAME", line.strNumber)
                    + tag("DISPLAYNAME", line.strName) + tag("PICKUPNUMBER", line.strNumber)
                    + tag("ACCESS", nice(line == own ? 0x18 : 0x10))));
                break;
            case "LINEOPEN":
            case "LINENEWCALLS":
            case "LINECLOSE":
            case "LOGOFF":
                send(client, response(strRequest, strId, 0, ""));
                break;
            case "GETLINEABSENTSTATE":
                if (line == null)
                {
                    send(client, response(strRequest, strId, REPLY_INVALID_LINEID, ""));
                    break;
                }
                send(client, response(strRequest, strId, 0, absentState(line)));
                break;
            case "SETLINEABSENTSTATE":
                if (line == null)
                {
                    send(client, response(strRequest, strId, REPLY_INVALID_LINEID, ""));
                    break;
                }
                line.strAbsentUser = get(strMessage, "USERNAME");
                line.strAbsentState = get(strMessage, "ABSENTSTATE");
                line.strMessage = get(strMessage, "MESSAGE");
                line.strDateFrom = get(strMessage, "DATEFROM").length() == 0 ? NO_DATE : get(strMessage, "DATEFROM");
                line.strDateTo = get(strMessage, "DATETO").length() == 0 ? NO_DATE : get(strMessage, "DATETO");
                send(client, response(strRequest, strId, 0, ""));
                broadcast(event("NEWABSENTSTATE", absentState(line)));
                break;
            case "LINEMAKECALL":
            {
                String strNumber = get(strMessage, "NUMBER");
                Line target = lineByNumber(strNumber);
                if (line == null)
                {
                    send(client, response(strRequest, strId, REPLY_INVALID_LINEID, ""));
                    break;
                }
                send(client, response(strRequest, strId, 0, ""));
                Call caller = newCall(line, 0x10, strNumber, target == null ? "" : target.strName, 0x1);   // DIALING, outbound
                setState(caller, 0x200);                                                                    // PROCEEDING
                if (target != null)
                {
                    Call callee = newCall(target, 0x2, line.strNumber, line.strName, 0x2);              // OFFERING, internal
                    caller.peer = callee;
                    callee.peer = caller;
                }
                break;
            }
            case "LINEANSWERCALL":
            case "LINEDROPCALL":
            case "LINEREDIRECTCALL":
            {
                Call call = callById(hex(get(strMessage, "CALLID")));
                if (call == null || call.line != line)
                {
                    send(client, response(strRequest, strId, REPLY_INVALID_LINEID, ""));
                    break;
                }
                if (strRequest.equals("LINEREDIRECTCALL"))
                {
                    Line target = lineByNumber(get(strMessage, "NUMBER"));
                    if (target == null)
                    {
                        send(client, response(strRequest, strId, REPLY_UNKNOWN_PHONENUMBER, ""));
                        break;
                    }
                    send(client, response(strRequest, strId, 0, ""));
                    destroy(call);
                    Call moved = newCall(target, 0x2, call.strPartyNumber, call.strPartyName, call.peer == null ? 0x4 : 0x2);
                    moved.peer = call.peer;
                    if (call.peer != null)
                        call.peer.peer = moved;
                    break;
                }
                send(client, response(strRequest, strId, 0, ""));
                if (strRequest.equals("LINEANSWERCALL"))
                {
                    setState(call, 0x100);                   // CONNECTED, both ends
                    if (call.peer != null)
                        setState(call.peer, 0x100);
                }
                else
                {
                    for (Call end : call.peer == null ? new Call[] {call} : new Call[] {call, call.peer})
                    {
                        setState(end, 0x4000);               // DISCONNECTED, both ends
                        destroy(end);
                    }
                }
                break;
            }
            case "SENDUSERMESSAGE":
            {
                Line target = lineByNumber(get(strMessage, "PHONETO"));
                if (target == null)
                {
                    send(client, response(strRequest, strId, REPLY_UNKNOWN_PHONENUMBER, ""));
                    break;
                }
                UserMessage um = new UserMessage();
                um.lMessageId = lNextMessageId++;
                um.strDateSent = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date());
                um.strMessage = get(strMessage, "USERMESSAGE");
                um.to = target;
                um.from = own;
                messages.add(um);
                send(client, response(strRequest, strId, 0, ""));
                for (Client other : new ArrayList<>(clients))
                    if (target.strUser.equals(other.strUser))
                        send(other, event("NEWUSERMESSAGE", ""));
                break;
            }
            case "GETNUMUSERMESSAGES":
            {
                int iCount = 0;
                for (UserMessage um : messages)
                    if (um.to.strUser.equals(client.strUser))
                        iCount++;
                send(client, response(strRequest, strId, 0, tag("NUMMESSAGES", nice(iCount))));
                break;
            }
            case "GETNEXTUSERMESSAGE":
            {
                long lAfter = hex(get(strMessage, "MESSAGEID"));
                UserMessage next = null;
                for (UserMessage um : messages)
                    if (um.to.strUser.equals(client.strUser) && um.lMessageId > lAfter && (next == null || um.lMessageId < next.lMessageId))
                        next = um;
                if (next == null)
                {
                    send(client, response(strRequest, strId, REPLY_UNKNOWN_MESSAGEID, ""));
                    break;
                }
                // NAME* carries the user id and USERNAME* the display name, as the client reads them
                send(client, response(strRequest, strId, 0, tag("MESSAGEID", nice(next.lMessageId)) + tag("DATESENT", next.strDateSent)
                    + tag("NAMETO", next.to.strUser) + tag("PHONETO", next.to.strNumber) + tag("USERNAMETO", next.to.strName)
                    + tag("NAMEFROM", next.from.strUser) + tag("PHONEFROM", next.from.strNumber) + tag("USERNAMEFROM", next.from.strName)
                    + tag("USERMESSAGE", next.strMessage)));
                break;
            }
            case "DELETEUSERMESSAGE":
            {
                long lMessageId = hex(get(strMessage, "MESSAGEID"));
                boolean bFound = messages.removeIf(um -> um.lMessageId == lMessageId && um.to.strUser.equals(client.strUser));
                send(client, response(strRequest, strId, bFound ? 0 : REPLY_UNKNOWN_MESSAGEID, ""));
                break;
            }
            default:
                send(client, response(strRequest, strId, -1, ""));
        }
    }

    static String absentState(Line line)
    {
        return tag("LINEID", nice(line.lLineId)) + tag("USERNAME", line.strAbsentUser) + tag("ABSENTSTATE", line.strAbsentState)
            + tag("MESSAGE", line.strMessage) + tag("DATEFROM", line.strDateFrom) + tag("DATETO", line.strDateTo);
    }

    // ------------------------------------------------------------------ console

    static void readCommands()
    {
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String strCommand;
            while ((strCommand = in.readLine()) != null)
            {
                String[] astrWords = strCommand.trim().split("\\s+", 4);
                synchronized (TapiServerStandIn.class)
                {
                    command(astrWords, strCommand.trim());
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("console: " + e);
        }
    }

    static void command(String[] astrWords, String strCommand)
    {
        switch (astrWords[0])
        {
            case "call":
            {
                Line line = lineByNumber(astrWords[1]);
                if (line == null)
                    System.out.println("no line with number " + astrWords[1]);
                else
                    newCall(line, 0x2, astrWords.length > 2 ? astrWords[2] : "", astrWords.length > 3 ? astrWords[3] : "", 0x4);  // OFFERING, external
                break;
            }
            case "create":
                addLine(strCommand.substring(6).trim().split("\\s+", 4));
                broadcast(event("LINECREATE", tag("LINEID", nice(hex(astrWords[1])))));
                break;
            case "change":
            {
                Line line = lineById(hex(astrWords[1]));
                if (line == null)
                {
                    System.out.println("no line " + astrWords[1]);
                    break;
                }
                String[] astrFields = strCommand.split("\\s+", 5);
                line.strUser = astrFields[2];
                line.strNumber = astrFields[3];
                line.strName = astrFields.length > 4 ? astrFields[4] : astrFields[2];
                broadcast(event("LINEDEVSPECIFIC", tag("LINEID", nice(line.lLineId)) + tag("COMMAND", nice(0))
                    + tag("PARAM2", nice(0)) + tag("PARAM3", nice(0))));
                break;
            }
            case "remove":
            {
                Line line = lineById(hex(astrWords[1]));
                if (line != null)
                    lines.remove(line);
                broadcast(event("LINEREMOVE", tag("LINEID", nice(hex(astrWords[1])))));
                break;
            }
            case "error":
                broadcast("<ERROR>" + strCommand.substring(5).trim() + "</ERROR>");
                break;
            case "stop":
                for (Client client : new ArrayList<>(clients))
                {
                    try
                    {
                        client.socket.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
                clients.clear();
                break;
            default:
                System.out.println("unknown command: " + strCommand);
        }
        System.out.flush();
    }
}
