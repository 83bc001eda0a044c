/*
 * STAND-IN for the BRIRIRIX instrument, the ionosonde's embedded side (DESC), a device these machines
 * lack. It is not the instrument's software: a plain stand-in that lets the control program run
 * online on one machine. It listens on a loopback port, speaks the packet framing of the link
 * (IxreDor.Comm.BasicFramer and BasicParser) and the commands of IxreDor.Processor, answers the
 * configuration request with its cards, keeps the uploaded programs, schedules and SSTs, and at
 * each SST runs its schedule: a sounding program sends its preface and its Looks, with the echoes
 * of a model ionosphere (an E layer of 3 MHz and an F layer of 7 MHz) at the program's frequencies
 * and ranges; each schedule run ends with a housekeeping record (BITData). The boot command drops
 * the link, as a rebooting instrument does.
 */
package standin;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.BRIRIRIX_Util;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.Data.HkData.BITData;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;
import BRIRIRIX.Data.Program.OpSpec_Sounding;
import BRIRIRIX.Data.ScData.Group.Look;
import BRIRIRIX.Data.ScData.Preface.Preface;
import BRIRIRIX.SetConst;

import CyvaVo.Station;

import General.CommandLineParam;
import General.ESCConfigConst;
import General.IllegalDataFieldException;
import General.Quantities.U_Hz;
import General.Quantities.U_km;
import General.TimeScale;

import IxreDor.AllProcSteps;
import IxreDor.Comm.BasicFramer;
import IxreDor.Comm.BasicParser;
import IxreDor.Comm.Payload;
import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FD_ESCVersion;
import IxreDor.Data.FD_ScheduleNumber;
import IxreDor.Data.Program.FD_OperationCode;
import IxreDor.Data.Program.SEVProgram;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Processor;
import IxreDor.constants.IxreDorEnv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstrumentStandIn implements AutoCloseable {

    private static final double FO_E_MHZ = 3.0;
    private static final double FO_F2_MHZ = 7.0;
    private static final double AMPLITUDE = 8000;
    private static final double NOISE = 30;
    private static final double PULSE_KM = 10;
    private static final double C_KM_S = 299792.458;

    private final ServerSocket server;
    private final Station station;
    private final Thread acceptThread;
    private final List<Integer> received = new CopyOnWriteArrayList<>();
    private volatile Link link;

    /** Listens on the loopback address, at the port (0 for a free one), as the instrument of the station. */
    public InstrumentStandIn(int port, Station station) throws IOException {
        this.station = station;
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        acceptThread = new Thread(this::accept, "StandIn-Accept");
        acceptThread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** @return the types of the commands received so far, in order */
    public List<Integer> getReceivedTypes() {
        return received;
    }

    /** Stops listening, drops the link and waits for its threads to end. */
    @Override
    public void close() throws IOException, InterruptedException {
        server.close();
        acceptThread.join();
        Link l = link;
        if (l != null) {
            l.close();
            l.join();
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Link old = link;
                if (old != null) old.close();
                link = new Link(socket);
            }
        }
        catch (IOException e) {
            // closed
        }
    }

    /** One connection of the control program, with the programs, schedules and SSTs it uploaded. */
    private class Link {
        private final Socket socket;
        private final BasicFramer framer;
        private final BasicParser parser;
        private final Map<Integer, SEVProgram> programs = new HashMap<>();
        private final Map<Integer, long[][]> schedules = new HashMap<>();
        private final List<AbstractSST> ssts = new ArrayList<>();
        private final Thread reader = new Thread(this::read, "StandIn-Link");
        private final Thread runner = new Thread(this::run, "StandIn-Run");
        private volatile int state = BRIRIRIX_ControlPar.ESC_STATE_STANDBY;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            framer = new BasicFramer(new BufferedOutputStream(socket.getOutputStream()));
            parser = new BasicParser(new BufferedInputStream(socket.getInputStream()));
            parser.setFileCheckingMode();
            reader.start();
            runner.start();
        }

        void close() {
            try {
                socket.close();
            }
            catch (IOException e) {
                // already closed
            }
            runner.interrupt();
        }

        void join() throws InterruptedException {
            reader.join();
            runner.join();
        }

        private void read() {
            try {
                while (true) {
                    Payload payload = new Payload();
                    if (!parser.receive(payload)) break;
                    received.add(payload.type);
                    try {
                        handle(payload);
                    }
                    catch (IllegalDataFieldException | RuntimeException e) {
                        message("command " + payload.type + " refused: " + e.getMessage());
                    }
                }
            }
            catch (IOException e) {
                // link dropped
            }
            close();
        }

        private void handle(Payload payload) throws IOException, IllegalDataFieldException {
            int type = payload.type;
            ByteBuffer data = ByteBuffer.wrap(payload.data, 0, payload.length);
            if (type == Processor.PAYLOAD_TYPE_CONFIG_REQUEST) {
                ByteArrayOutputStream config = new ByteArrayOutputStream();
                for (String ident : new String[] {BRIRIRIX_ControlPar.RECEIVER_CARD, BRIRIRIX_ControlPar.TRANSMITTER_CARD}) {
                    config.write(ident.length());
                    config.write(ident.getBytes(StandardCharsets.US_ASCII));
                    config.write(ESCConfigConst.getCard(ident).getLastVersion());
                }
                send(Processor.PAYLOAD_TYPE_CONFIG, config.toByteArray());
                return;
            }
            if (type == BRIRIRIX_Util.PAYLOAD_TYPE_SET_STATE) {
                state = payload.data[0];
                return;
            }
            if (type == AppSpecificForge.getPayloadBootEmbedded().getType()) {
                close();
                return;
            }
            if (type == Processor.PAYLOAD_TYPE_FLUSH_SST_QUEUE) {
                synchronized (ssts) {
                    ssts.clear();
                    ssts.notifyAll();
                }
            }
            else if (type == Processor.PAYLOAD_TYPE_PROGRAM) {
                SEVProgram program = new SEVProgram();
                program.extract(payload.data, 1);
                programs.put(payload.data[0] & 0xFF, program);
            }
            else if (type == Processor.PAYLOAD_TYPE_SCHEDULE) {
                int number = data.get() & 0xFF;
                data.getInt();
                long[][] entries = new long[data.get() & 0xFF][];
                for (int i = 0; i < entries.length; i++) {
                    entries[i] = new long[] {data.get() & 0xFF, data.getInt()};
                }
                schedules.put(number, entries);
            }
            else if (type == Processor.PAYLOAD_TYPE_SST) {
                AbstractSST sst = AppSpecificForge.getEmptySST();
                sst.extract(payload.data, 0);
                if (sst.getStartTime_ms() > System.currentTimeMillis()) {
                    synchronized (ssts) {
                        ssts.add(sst);
                        ssts.sort(Comparator.comparingLong(AbstractSST::getStartTime_ms));
                        ssts.notifyAll();
                    }
                }
            }
            else {
                return;
            }
            send(Processor.PAYLOAD_TYPE_ACK, new byte[] {(byte) type});
        }

        /** Runs the schedule of each SST at its start time. */
        private void run() {
            try {
                while (true) {
                    AbstractSST sst = null;
                    synchronized (ssts) {
                        while (sst == null) {
                            long wait = ssts.isEmpty() ? 0 : ssts.get(0).getStartTime_ms() - System.currentTimeMillis();
                            if (!ssts.isEmpty() && wait <= 0) sst = ssts.remove(0);
                            else ssts.wait(Math.max(wait, 0));
                        }
                    }
                    runSchedule(sst.getScheduleNumber(), sst.getStartTime_ms());
                }
            }
            catch (InterruptedException | IOException e) {
                // link dropped
            }
        }

        private void runSchedule(int schedNumber, long start_ms) throws IOException, InterruptedException {
            long[][] entries = schedules.get(schedNumber);
            if (entries == null) {
                message("no schedule " + schedNumber);
                return;
            }
            state = BRIRIRIX_ControlPar.ESC_STATE_OPERATIONAL;
            long time_ms = start_ms;
            int progNumber = 0;
            for (long[] entry : entries) {
                progNumber = (int) entry[0];
                if (entry[1] != ScheduleEntry.OFFSET_NOT_SET) time_ms = start_ms + entry[1];
                Thread.sleep(Math.max(time_ms - System.currentTimeMillis(), 0));
                SEVProgram program = programs.get(progNumber);
                if (program == null) {
                    message("no program " + progNumber);
                    continue;
                }
                try {
                    runProgram(schedNumber, progNumber, program, new TimeScale(time_ms));
                }
                catch (IllegalDataFieldException e) {
                    message("program " + progNumber + " can't run: " + e.getMessage());
                }
                time_ms += program.getDuration_us() / 1000;
            }
            Thread.sleep(Math.max(time_ms - System.currentTimeMillis(), 0));
            state = BRIRIRIX_ControlPar.ESC_STATE_STANDBY;
            sendHousekeeping(schedNumber, progNumber, new TimeScale(time_ms));
        }

        private void runProgram(int schedNumber, int progNumber, SEVProgram program, TimeScale time)
                throws IOException, IllegalDataFieldException {
            if (!(program.getOperation() instanceof OpSpec_Sounding)) {
                message("operation " + AllProcSteps.getOpMnem(program.getOperationCode()) + " is not offered");
                return;
            }
            int dataType = AllProcSteps.getOpPacketType(program.getOperationCode());
            Preface preface = new Preface();
            preface.fillStationRelatedPar(station, time);
            preface.putStartTime(time);
            preface.putSchedNumber(schedNumber);
            preface.putProgNumber(progNumber);
            preface.putAppliedProcSteps(AbstractProgram.RAW_IDENT);
            preface.putProgram(program);
            send(dataType, concat(new byte[2], preface.toBytes()));

            OpSpec_Sounding sounding = (OpSpec_Sounding) preface.getOperation();
            double[] freqs = sounding.getUniqueFrequencyList_Hz();
            DataPacketHeader dph = new DataPacketHeader(preface);
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            int serial = 1;
            for (int g = 0; g < preface.getNumberOfGroups(); g++) {
                byte[] look = look(dph, preface, freqs[g % freqs.length], g * sounding.getGroupDuration_us() / 1000).toBytes();
                if (packet.size() > 0 && 2 + packet.size() + look.length > CoreConst.getPayloadMaxLength()) {
                    send(dataType, concat(new byte[] {(byte) (serial >> 8), (byte) serial++}, packet.toByteArray()));
                    packet.reset();
                }
                packet.write(look);
            }
            if (packet.size() > 0) {
                send(dataType, concat(new byte[] {(byte) (serial >> 8), (byte) serial}, packet.toByteArray()));
            }
        }

        /**
         * The look at the frequency: at each antenna the same echo (from the zenith) at the virtual
         * height of the frequency and a weaker one at twice that height, pulses of PULSE_KM, with the
         * phase of the two-way path, plus noise.
         */
        private Look look(DataPacketHeader dph, Preface preface, double freq_Hz, long offset_ms) {
            Look look = new Look(dph);
            look.getHeader().putStartOffset_ms(offset_ms);
            look.getHeader().putSuggestedFrequency_Hz(Math.round(freq_Hz));
            look.getHeader().putFreqOffset(U_Hz.get(), 0);
            double height = virtualHeight_km(freq_Hz / 1e6);
            double phase = -4 * Math.PI * freq_Hz * height / C_KM_S;
            Random noise = new Random(Double.doubleToLongBits(freq_Hz) ^ offset_ms);
            for (int r = 0; r < look.getNumberOfRanges(); r++) {
                double range = preface.getStartRange(U_km.get()) + r * preface.getRangeStep(U_km.get());
                double amplitude = Double.isNaN(height) ? 0 : AMPLITUDE * pulse(range - height)
                        + AMPLITUDE / 4 * pulse(range - 2 * height);
                for (int a = 0; a < look.getNumberOfAntennas(); a++) {
                    look.putSample(a, r, (int) Math.round(amplitude * Math.cos(phase) + NOISE * noise.nextGaussian()),
                            (int) Math.round(amplitude * Math.sin(phase) + NOISE * noise.nextGaussian()));
                }
            }
            return look;
        }

        private void sendHousekeeping(int schedNumber, int progNumber, TimeScale time) throws IOException {
            BITData bit = new BITData();
            bit.getHKHeader().put("TIME", time.getTimeInMilliSeconds() / 1000);
            bit.getHKHeader().put(FD_ScheduleNumber.MNEMONIC, schedNumber);
            bit.getHKHeader().put("PN", progNumber);
            bit.getHKHeader().put(FD_OperationCode.MNEMONIC, bit.getOperation().getOperationCode());
            bit.getHKHeader().put("OP_STATE", state);
            bit.getHKHeader().put(FD_ESCVersion.MNEMONIC, CoreConst.getCP().getESCEmulatorVersion().longValue());
            ((OpSpec_BuiltInTest) bit.getOperation()).putFrequency(FO_E_MHZ * 1e6, U_Hz.get());
            send(AllProcSteps.getOpPacketType(bit.getOperation().getOperationCode()), bit.toBytes());
        }

        private void message(String text) {
            try {
                send(Processor.PAYLOAD_TYPE_MESSAGE, text.getBytes(StandardCharsets.US_ASCII));
            }
            catch (IOException e) {
                // link dropped
            }
        }

        private void send(int type, byte[] bytes) throws IOException {
            Payload payload = new Payload();
            payload.type = type;
            System.arraycopy(bytes, 0, payload.data, 0, bytes.length);
            payload.length = bytes.length;
            synchronized (framer) {
                framer.send(payload);
            }
        }
    }

    /** The virtual height of the echo at f, NaN above the F layer. */
    static double virtualHeight_km(double f_MHz) {
        if (f_MHz < FO_E_MHZ) return 100 + 10 / Math.sqrt(1 - f_MHz * f_MHz / (FO_E_MHZ * FO_E_MHZ));
        if (f_MHz < FO_F2_MHZ) return 200 + 50 / Math.sqrt(1 - f_MHz * f_MHz / (FO_F2_MHZ * FO_F2_MHZ));
        return Double.NaN;
    }

    private static double pulse(double distance_km) {
        return Math.exp(-distance_km * distance_km / (PULSE_KM * PULSE_KM));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /** -port:&lt;port&gt; -sd:&lt;share dir&gt; -station:&lt;station id&gt;; runs until the process is ended. */
    public static void main(String[] args) throws Exception {
        CommandLineParam params = new CommandLineParam(args);
        String port = params.getKeyValue("port");
        String shareDir = params.getKeyValue("sd");
        String sid = params.getKeyValue("station");
        if (port == null || shareDir == null || sid == null) {
            System.out.println("Parameters: -port:<port> -sd:<share dir> -station:<station id>");
            System.exit(1);
        }
        SetConst.set();
        CoreConst.setShareResourcesDir(new java.io.File(shareDir).getCanonicalPath());
        AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
        new BRIRIRIX_ControlPar(new String[0], IxreDorEnv.OFF_LINE, CoreConst.getBrowserOnlyRunningModeMask());
        InstrumentStandIn standIn = new InstrumentStandIn(Integer.parseInt(port),
                Station.getStationFromUDD(Integer.parseInt(sid)));
        System.out.println("Instrument stand-in of " + standIn.station.getUrsi() + " listening on 127.0.0.1:"
                + standIn.getPort());
    }
}
