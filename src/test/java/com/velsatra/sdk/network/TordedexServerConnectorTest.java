package com.velsatra.sdk.network;

import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;

import com.velsatra.sdk.proto.HeartbeatHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import velsatra.VelsatraCommon.HeartBeat;
import velsatra.VelsatraCommon.MessageHeader;

/** Framing of the cloud connection, read and written by a bare server on 127.0.0.1 with the client's own rules. */
@RunWith(RobolectricTestRunner.class)
public class TordedexServerConnectorTest {

    @Test
    public void framedMessagesParseBackAndAForeignConnectionIdEndsTheConnection() throws Exception {
        TordedexServerConnector connector = TordedexServerConnector.getInstance();
        HeartbeatHandler beat = (HeartbeatHandler) connector.getProtoHandler(30);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            connector.mServerPort = server.getLocalPort();
            beat.sendHeartbeat();
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                byte[] hello = new byte[13];
                in.readFully(hello);
                assertEquals("DeviceClient\n", new String(hello));
                out.write("ConnectionId7\n".getBytes());
                in.readFully(hello);
                assertEquals("ConnectionId7", new String(hello));

                // Each message: a header as long as one with all fields set, carrying the id, then the body.
                MessageHeader header;
                byte[] body;
                do {
                    byte[] head = new byte[connector.mHeaderSize];
                    in.readFully(head);
                    header = MessageHeader.parseFrom(head);
                    assertEquals(7, header.getConnectionId());
                    in.readFully(body = new byte[header.getMessageLength()]);
                } while (header.getMessageType() != 30);
                int pulse = HeartBeat.parseFrom(body).getPulse();

                send(out, 7, pulse + 1);
                assertTrue(waitFor(() -> beat.mPulseCounter == pulse + 1, 5000));
                send(out, 8, pulse + 9);
                assertTrue("a header of another connection drops it", waitFor(() -> !connector.IsConnected(), 5000));
                assertEquals(pulse + 1, beat.mPulseCounter);
            }
        }
    }

    private static void send(OutputStream out, int connectionId, int pulse) throws Exception {
        byte[] body = HeartBeat.newBuilder().setPulse(pulse).build().toByteArray();
        out.write(MessageHeader.newBuilder().setConnectionId(connectionId).setMessageType(30)
                .setMessageLength(body.length).build().toByteArray());
        out.write(body);
    }
}
