package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import lib.AlertType;
import lib.Connector;
import org.talsavel.framework.GameLoop;

public final class SmsSender extends Thread {
    private final String message;
    private final String phone;
    private final BaseScreen screen;

    SmsSender(BaseScreen screen, String message, String phone) {
        this.screen = screen;
        this.message = message;
        this.phone = phone;
    }

    @Override
    public final void run() {
        try {
            String text = this.message;
            String phoneNumber = this.phone;
            BaseScreen parent = this.screen;
            MessageConnection conn = null;
            // A null or blank number throws into the catch below, so it produces the failure
            // alert.
            if (phoneNumber == null || "".equals(phoneNumber.trim())) {
                throw new IllegalArgumentException("Phone number is invalid");
            }
            String destination = new StringBuffer().append("sms://").append(phoneNumber).toString();
            // The message is built and sent before the connection is closed.
            conn = (MessageConnection)Connector.open(destination);
            TextMessage textMsg = (TextMessage)conn.newMessage("text");
            textMsg.setAddress(destination);
            textMsg.setPayloadText(text);
            conn.send(textMsg);
            // A failed close is ignored. Since send has already returned, success is still
            // reported.
            try {
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception e) {
            }
            parent.showAlert("Thong tin", "Gui tin nhan thanh cong", AlertType.INFO, GameLoop.getInstance().getCanvas());
            return;
        }
        catch (Exception e2) {
            this.screen.showAlert("Thong tin", "Khong gui duoc tin nhan, vui long thu lai", AlertType.INFO, GameLoop.getInstance().getCanvas());
            return;
        }
    }
}
