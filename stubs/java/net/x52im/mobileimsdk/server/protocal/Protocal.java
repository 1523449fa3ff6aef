// Stand-in for the MobileIMSDK client (not served by any registry), talking to the stand-in chat server: one packet.
package net.x52im.mobileimsdk.server.protocal;

/**
 * type: 2 data, 4 receipt, 5 refused (blocked). Receipts and refusals carry the acknowledged
 * fingerprint in from, as the app's QoS listener reads it.
 */
public class Protocal {
    private final int type;
    private final String dataContent;
    private final String from;
    private final String to;
    private final String fp;
    private final int typeu;

    public Protocal(int type, String dataContent, String from, String to, String fp, int typeu) {
        this.type = type;
        this.dataContent = dataContent;
        this.from = from;
        this.to = to;
        this.fp = fp;
        this.typeu = typeu;
    }

    public int getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getTypeu() {
        return typeu;
    }
}
