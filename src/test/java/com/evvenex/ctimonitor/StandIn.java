package com.evvenex.ctimonitor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: runs the TAPI server stand-in of stubs/ as a child process on a free port of
 * 127.0.0.1 with a lines file of its own, and collects what it prints.
 */
class StandIn implements AutoCloseable
{
    /**
     * The tests rely on these line ids, user names, numbers 201 to 203 and display names.
     */
    static final String[] LINES = {"0x00000001 alice 201 Alice Smith", "0x00000002 bob 202 Bob Jones", "0x00000003 carol 203 Carol White"};

    final List<String> output = new ArrayList<>();
    final Process process;
    final PrintWriter console;
    final int port;

    StandIn() throws Exception
    {
        Path lines = Files.createTempFile("lines", ".txt");
        Files.write(lines, Arrays.asList(LINES));
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            System.getProperty("basedir", "../..") + "/stubs/TapiServerStandIn.java", "0", lines.toString())
            .redirectErrorStream(true).start();
        console = new PrintWriter(process.getOutputStream(), true);
        // Drains the merged stdout and stderr so the child cannot block on a full pipe. Every line
        // is kept for count and waitFor.
        Thread reader = new Thread(() ->
        {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream())))
            {
                for (String line; (line = in.readLine()) != null; )
                    synchronized (output)
                    {
                        output.add(line);
                    }
            }
            catch (Exception e)
            {
            }
        });
        // A daemon, so a reader still blocked on the pipe does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        port = Integer.parseInt(waitFor("listening on").replaceAll(".*:(\\d+) .*", "$1"));
    }

    String[] args(String strUser)
    {
        return new String[] {"Username=" + strUser, "ServerHostname=127.0.0.1", "ServerPort=" + port};
    }

    /** A second client, logged on as that user, for what another user does; send with sendLine. */
    PrintWriter logOn(String strUser) throws Exception
    {
        PrintWriter client = new PrintWriter(new Socket("127.0.0.1", port).getOutputStream(), true);
        // This login uses ID 0x00000001, so callers number their later commands from 0x00000002
        // up.
        sendLine(client, "<CTICMD><REQUEST>LOGIN</REQUEST><USER>" + strUser + "</USER><ID>0x00000001</ID></CTICMD>");
        return client;
    }

    static void sendLine(PrintWriter client, String strMessage)
    {
        // Ends the line with CR LF on every platform, which println would not do.
        client.print(strMessage + "\r\n");
        client.flush();
    }

    /** The call id of the last call that the stand-in put on the line. */
    String callOn(String strLineId)
    {
        // Takes the last LINENEWCALL printed for the line, so an earlier call on the same line is
        // not picked.
        return waitFor("OUT", "LINENEWCALL", strLineId).replaceAll(".*<CALLID>(.*)</CALLID>.*", "$1");
    }

    void command(String strCommand)
    {
        console.println(strCommand);
    }

    /** The number of printed lines that hold every part, e.g. count("IN ", "LOGOFF"). */
    int count(String... parts)
    {
        int n = 0;
        synchronized (output)
        {
            for (String line : output)
                if (Arrays.stream(parts).allMatch(line::contains))
                    n++;
        }
        return n;
    }

    /** Waits for a printed line that holds every part and returns the last such line. */
    String waitFor(String... parts)
    {
        // Waiting first guarantees that the backward search below finds a line before it runs out
        // of indices.
        Gui.waitUntil("stand-in printed " + Arrays.toString(parts), () -> count(parts) > 0);
        synchronized (output)
        {
            // Searching from the end returns the newest match.
            for (int i = output.size() - 1; ; i--)
                if (Arrays.stream(parts).allMatch(output.get(i)::contains))
                    return output.get(i);
        }
    }

    public void close()
    {
        process.destroyForcibly();
    }
}
