package com.velsatra.sdk.network;

import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Message;
import com.velsatra.sdk.proto.HeartbeatHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import velsatra.VelsatraCommon.HeartBeat;
import velsatra.VelsatraCommon.MessageHeader;

/** Framing of the cloud connection, read by a bare server on 127.0.0.1 with the client's own rules. */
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
                byte[] echo = new byte[13];
                in.readFully(echo);
                assertEquals("ConnectionId7", new String(echo));

                // Every message: a header of the size of an all-set header, carrying the id, then the body.
                MessageHeader header;
                byte[] body;
                do {
                    byte[] head = new byte[connector.mHeaderSize];
                    in.readFully(head);
                    header = MessageHeader.parseFrom(head);
                    assertEquals(7, header.getConnectionId());
                    body = new byte[header.getMessageLength()];
                    in.readFully(body);
                } while (header.getMessageType() != 30);
                int pulse = HeartBeat.parseFrom(body).getPulse();
                assertEquals(beat.mPulseCounter, pulse);

                send(out, 7, HeartBeat.newBuilder().setPulse(pulse + 1).build());
                assertTrue(waitFor(() -> beat.mPulseCounter == pulse + 1, 5000));

                send(out, 8, HeartBeat.newBuilder().setPulse(pulse + 9).build());
                assertTrue("a header of another connection drops it", waitFor(() -> !connector.IsConnected(), 5000));
                assertEquals(pulse + 1, beat.mPulseCounter);
            }
        }
    }

    private static void send(OutputStream out, int connectionId, Message body) throws IOException {
        out.write(MessageHeader.newBuilder().setConnectionId(connectionId).setMessageType(30)
                .setMessageLength(body.getSerializedSize()).build().toByteArray());
        out.write(body.toByteArray());
        out.flush();
    }
}
