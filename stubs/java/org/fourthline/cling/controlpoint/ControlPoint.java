// Stand-in for Cling's org.fourthline.cling.controlpoint.ControlPoint (not served). search() sends an
// SSDP M-SEARCH over UDP, to the SSDP group or to the host the system property cling.search.host
// names, and for MX seconds puts each answering device, read from the description at the answer's
// LOCATION, on the Registry (on the search's own thread, as Cling's registry does).
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.registry.Registry;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.DeviceType;
import org.jupnp.model.types.UDN;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlPoint {

    private static final int MX = 3;

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void search() {
        new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: " + MX
                        + "\r\nST: ssdp:all\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                socket.send(new DatagramPacket(request, request.length,
                        InetAddress.getByName(System.getProperty("cling.search.host", "239.255.255.250")), 1900));
                socket.setSoTimeout(MX * 1000);
                byte[] buffer = new byte[2048];
                while (true) {
                    DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                    socket.receive(answer);
                    Matcher location = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)")
                            .matcher(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.US_ASCII));
                    try {
                        if (location.find()) registry.addDevice(describe(new URL(location.group(1))));
                    } catch (Exception e) {
                        // a device whose description can't be read is left out
                    }
                }
            } catch (IOException e) {
                // the search time is over
            }
        }).start();
    }

    /** The remote device its description at this location gives. */
    private static RemoteDevice describe(URL location) throws IOException {
        String xml;
        try (InputStream in = location.openStream()) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Max age is fixed at 1800 seconds, whereas Cling takes it from the answer's CACHE-CONTROL
        // header.
        return new RemoteDevice(new RemoteDeviceIdentity(UDN.valueOf(tag(xml, "UDN")), 1800, location, null, null),
                DeviceType.valueOf(tag(xml, "deviceType")),
                new DeviceDetails(tag(xml, "friendlyName"), new ManufacturerDetails(tag(xml, "manufacturer")),
                        new ModelDetails(tag(xml, "modelName"), tag(xml, "modelDescription"))));
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
