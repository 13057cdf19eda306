package landevan;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import landevan.model.Comp;
import landevan.model.SendModel;

/**
 * @This class controll data trasfer with file receiving and sending. this class trace if any file for sending is unfinished.
 * file recieving is allow only if other devise has session.
 */
public class ServiceCom {

    public static byte COM_TYPE_INTRO = 1;
    public static byte COM_TYPE_FILE_ASK = 2;
    public static byte COM_TYPE_FILE_DATA = 3;
    public static byte COM_TYPE_TEXT_DATA = 4;
    public static byte COM_TYPE_INTRO_NO_REPLY = 5;
    public static byte COM_TYPE_CLOSING = 6;
    public static byte COM_TYPE_REPLY_ASK = 7;

    public static String REPLY_ACCEPT = "1";
    public static String REPLY_REJECT = "2";

    Gson gson;

    ArrayList<String> my_ip;

    List<SendModel> accept_session;

    private Landevan landevan;
    CompList list;
    List<SendModel> sessionList;

    Comp myProfile;

    public ServiceCom(Landevan landevan) {
        this.landevan = landevan;
        this.gson = new Gson();
        this.sessionList = new CopyOnWriteArrayList<>();
        this.list = new CompList();
        this.myProfile = landevan.myProfile;
        accept_session = new CopyOnWriteArrayList<>();
    }

    /**
     * This will Start UDP and TCP service for listen incoming connection and then we are refresh Profile for sending it to other Devices
     */
    public void start() {
        startTCPService();
        startUDPService();
        refresh();
    }

    /**
     * function for refresh My Profile and find new devices in Network
     */
    public void refresh() {
        myProfile = landevan.myProfile;
        getBroadcastIP();
    }

    /**
     * This function send this Profile with TCP Protocol to another Device
     *
     * @param server
     * @param isReply
     */
    public void sendTCPIntro(String server, boolean isReply) {
        if (isReply) Comunication.sendTCPString(server, COM_TYPE_INTRO, gson.toJson(myProfile));
        else Comunication.sendTCPString(server, COM_TYPE_INTRO_NO_REPLY, gson.toJson(myProfile));
    }

    void rec(String data) {
        System.out.println(data);
    }

    /**
     * Send New Profile to all known devices
     */
    public void refreshProfile() {
        //send to all comps if my profile was changed

        new Thread() {
            public void run() {
                super.run();
                for (int i = 0; i < list.size(); i++) {
                    Comp c = list.get(i);
                    sendTCPIntro(c.main_local_address, false);
                }
            }
        }.start();
    }

    /**
     * This function accept session. when somebody send Files this app display window with accept or deny session.
     * All incoming files equals this accepted session.
     * @param sendModel
     */
    public void acceptSession(SendModel sendModel) {
        if (!accept_session.contains(sendModel))
            this.accept_session.add(sendModel);
    }

    /**
     * This function will receive all incoming data from TCP Protocol . It is distinction its from type of Data
     * @param sock
     * @throws IOException
     */
    void receiverTCP(Socket sock) throws IOException {
        InputStream is = sock.getInputStream();
        boolean isFormated = true;
        //1.read packet type
        byte[] pac_type = new byte[1];
        if (is.read(pac_type) != 1) {
            isFormated = false;
        }

        if (isFormated == true) {
            rec("[TCP] Receipt type: [" + sock.getInetAddress().getHostAddress() + "]" + pac_type[0]);
            String data;
            if (pac_type[0] == COM_TYPE_INTRO || pac_type[0] == COM_TYPE_INTRO_NO_REPLY) {
                data = Comunication.getString(is);
                rec("[TCP] Receipt Data:" + data);
                Comp c = gson.fromJson(data,Comp.class);
                boolean isProcess = true;
                if (landevan.session.getSettings().isInvisible){
                    if (!landevan.session.isCompTrust(c.main_id)) isProcess = false;
                }
                if (isProcess){
                    c.main_local_address = sock.getInetAddress().getHostAddress();
                    rec("[TCP] Receipt Intro:"+c.name);
                    if (list.addComp(c)) landevan.refreshList(list);

                    if (pac_type[0] == COM_TYPE_INTRO)
                        sendTCPIntro(c.main_local_address,false);
                }
            } else if (pac_type[0] == COM_TYPE_CLOSING) {
                list.removeComp(sock.getInetAddress().getHostAddress());
                landevan.refreshList(list);
            } else if (pac_type[0] == COM_TYPE_FILE_ASK) {
                data = Comunication.getString(is);
                rec("[TCP] DATA:" + data);
                SendModel send = gson.fromJson(data, SendModel.class);
                Comp c = list.getMainAddress(sock.getInetAddress().getHostAddress());
                // an ask from a device that is not on the list (not introduced) is not answered
                if (c != null) {
                    send.comp = c;
                    sessionList.add(send);
                    landevan.sendNotification(send);
                }
            } else if (pac_type[0] == COM_TYPE_FILE_DATA) {
                Comp c = list.getMainAddress(sock.getInetAddress().getHostAddress());

                byte[] b_session = new byte[32];
                byte[] b_length = new byte[8];
                String session = "";
                SendModel sendModel = null;
                long length = 0;
                //read session
                if (is.readNBytes(b_session, 0, b_session.length) != b_session.length) {
                    isFormated = false;
                    rec("[TCP] read session length error");
                } else {
                    session = new String(b_session);
                    sendModel = checkSession(session);
                    if (sendModel==null || sendModel.comp == null
                            || !sock.getInetAddress().getHostAddress().equals(sendModel.comp.main_local_address))
                        isFormated = false;
                }
                //read package size
                if (isFormated == true && is.readNBytes(b_length, 0, b_length.length) != b_length.length) {
                    isFormated = false;
                    rec("[TCP] read package length error");
                } else {
                    length = Func.fromByteArrayToLong(b_length);
                }
                if (isFormated) {
                    rec("[TCP] start receiving data");
                    landevan.receivedFile(sendModel, length, is);
                }
            } else if (pac_type[0] == COM_TYPE_TEXT_DATA) {

            } else if (pac_type[0] == COM_TYPE_REPLY_ASK) {
                String send = Comunication.getString(is);
                rec("[TCP] DATA:" + send);
                String[] d = send.split(",");
                if (d[0].equals(REPLY_ACCEPT)) {
                    landevan.progress.setReply(1,d[1]);
                }else if (d[0].equals(REPLY_REJECT)){
                    landevan.progress.setReply(0,d[1]);
                }
            } else {
                data = Comunication.getString(is);
                rec("[TCP] Receipt Data:" + data);
            }

        } else {
            rec("[TCP]Receipt: not formated");
            while (is.read()>0){}
        }
        is.close();
    }

    /**
     * This will check containg session with other Devices. if session was accepted.
     * @param session
     * @return
     */
    private SendModel checkSession(String session) {
        SendModel sendModel = null;
        for (SendModel model : accept_session) {
            if (model.session.equals(session))
                sendModel = model;
        }
        return sendModel;
    }

    /**
     * If we are sending Reply Same Device in Network this will send update asynchronously with accepted or denied data to Device
     * @param replyType
     * @param session
     */
    public void sendReply(String replyType, SendModel session) {
        if (replyType.equals(REPLY_ACCEPT)) this.accept_session.add(session);

        String t_send = replyType + "," + session.session;
        Comunication.sendTCPString(session.comp.main_local_address, COM_TYPE_REPLY_ASK, t_send);
        sessionList.remove(session);
    }
    /**
     * When you closing send session remove from session list array
     * @param session
     */
    public void sessionFinish(SendModel session){
        sessionList.remove(session);
        accept_session.remove(session);
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * @get my local comp
     * @return Comp
     */
    public static Comp getMyComp() {
        try {
            Comp mydata = new Comp();
            InetAddress localAddress = InetAddress.getLocalHost();
            mydata.name = localAddress.getHostName();
            mydata.setType(System.getProperty("os.name").toLowerCase());
            if (mydata.type == Comp.TYPE_LOCAL_MAC && mydata.name.endsWith(".local"))
                mydata.name = mydata.name.substring(0,mydata.name.length()-6);

            NetworkInterface network = NetworkInterface.getByInetAddress(localAddress);
            // a host name on an address that no interface holds takes the first interface with a hardware address
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (network == null && interfaces.hasMoreElements()) {
                NetworkInterface next = interfaces.nextElement();
                if (next.getHardwareAddress() != null) network = next;
            }
            mydata.main_id = Func.MacAddress(network == null ? null : network.getHardwareAddress());
            return mydata;
        } catch (SocketException ex) {
            return null;
        } catch (UnknownHostException ex) {
            return null;
        }
    }

    /**
     * Get all possible Broadcast IP. this will send Proposed Profile with UDP Protocol to update find new Device in Network
    */
    public void getBroadcastIP() {
        new Thread() {
            public void run() {
                super.run();

                try {
                    rec("Find Server");

                    if (my_ip == null) my_ip = new ArrayList<>();
                    else my_ip.clear();
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = interfaces.nextElement();
                        if (networkInterface.isLoopback()) continue;    // Dont want to broadcast to the loopback interface
                        for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                            InetAddress broadcast = interfaceAddress.getBroadcast();
                            if (broadcast == null)
                                continue;

                            String ip = interfaceAddress.getAddress().getHostAddress();
                            if (!(my_ip.indexOf(ip) > -1)) {
                                my_ip.add(ip);
                                rec("Broadcast IP:" + broadcast.getHostAddress());
                                Comunication.sendUDPString(broadcast.getHostAddress(), Const.UDP_PORT, Const.CALL_INTRO + landevan.myProfile.main_id);
                            }
                        }
                    }
                } catch (SocketException e) {
                }
            }
        }.start();
    }

    /**
     * This will boot UDP Server. This will allow to find new Clients in Network
     */
    void startUDPService() {
        new Thread() {
            @Override
            public void run() {
                try {
                    DatagramSocket serverSocket = new DatagramSocket(Const.UDP_PORT);
                    byte[] receiveData = new byte[Const.CALL_INTRO.length() + 12];

                    while (true) {

                        DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                        serverSocket.receive(receivePacket);

                        String sentence = new String(receivePacket.getData());
                        InetAddress IPAddress = receivePacket.getAddress();
                        boolean isSendReply = true;
                        if (my_ip != null && my_ip.contains(IPAddress.getHostAddress()))
                            isSendReply = false;
                        if (isSendReply && landevan.session.getSettings().isInvisible){
                            String main_id = sentence.replace(Const.CALL_INTRO, "");
                            isSendReply = landevan.session.isCompTrust(main_id);
                        }
                        if (isSendReply) {
                            rec("[UDP] RECEIVED: (" + IPAddress.getHostAddress() + ")" + sentence);
                            sendTCPIntro(IPAddress.getHostAddress(), true);
                        }
                    }

                } catch (IOException ex) {
                    landevan.serviceFail();
                }
            }
        }.start();
    }

    /**
     * This Init TCP Server. with this binds port for accepting TCP incoming connection
     */
    void startTCPService() {
        new Thread() {
            public void run() {
                try {

                    ServerSocket servsock = new ServerSocket(Const.TCP_PORT);
                    Socket sock;
                    rec("Server TCP Started");
                    while (true) {
                        sock = servsock.accept();
                        new Thread(new ServerThread(sock)).start();
                    }
                } catch (IOException ex) {
                    landevan.serviceFail();
                }
            }
        }.start();
    }

    class ServerThread implements Runnable {

        final Socket csocket;

        public ServerThread(Socket csocket) {
            this.csocket = csocket;
        }

        @Override
        public void run() {
            try (csocket) {
                receiverTCP(csocket);
                csocket.close();

            } catch (IOException ex) {
                Logger.getLogger(ServiceCom.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * @get Comp by comp name from clients array
     * @param name
     * @return Comp
     */

    public Comp getCompByName(String name){
        return list.getName(name);
    }
    /**
     * when closing program sending closing signal to clients
     */
    public void CloseConnection() {
        for (int i = 0; i < list.size(); i++) {
            Comp c = list.get(i);
            Comunication.sendTCPString(c.main_local_address, COM_TYPE_CLOSING, "");
        }
    }
}
