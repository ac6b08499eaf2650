/*
 * Accepts ISO-7816-4 command APDUs, checks and classifies them, and relays their data through a
 * LinkLayer, turning its replies back into APDU responses with status words. Chained MULTI_REQ
 * commands are buffered in pendingData until a closing SIMPLE_REQ, and the joined data goes to the
 * link in one exchange. Replies longer than the command's Le (capped at 196) are split: the first
 * part carries status 61 xx, and each later command returns the next part until the last, which
 * ends in 90 00. An IsoStateMachine tracks SELECTED, MULTI_RECV, PROCESS and MULTI_SEND, and
 * exchange dispatches on it; a ProtocolException or StateException resets the layer and answers 6F
 * 00.
 */
package com.oblevex.justinmobile.obscured;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Iso7816Layer implements TransportLayer
{
    /**
     * Status words appended to or returned as responses; each helper returns a clone, so callers
     * cannot change these shared arrays.
     */
    private static final byte[] SUCCESS_STATUS = { (byte) 0x90, (byte) 0x00 };
    private static final byte[] ERROR_STATUS = { (byte) 0x6f, (byte) 0x00 };
    /**
     * Reached only through the public securityErrorStatus; nothing in this class returns it on its
     * own.
     */
    private static final byte[] SECURITY_ERROR_STATUS = { (byte) 0x66, (byte) 0x00 };

    private Logger log = LoggerFactory.getLogger(Iso7816Layer.class);

    /**
     * Holds the current LayerState; exchange reads it on each pass of its loop and fires events to
     * move it.
     */
    private IsoStateMachine stateMachine;

    /**
     * Command data to forward to the link, set when a SIMPLE_REQ arrives (alone or closing a
     * chain) and read in PROCESS.
     */
    private byte[] requestData;
    /**
     * Response bytes not yet sent, kept while in MULTI_SEND; each later command takes the next
     * maxResponseLength bytes from its front.
     */
    private byte[] remainingResponse;
    /**
     * Data of a chained request collected from MULTI_REQ commands; null outside a chain.
     */
    private byte[] pendingData;

    /**
     * Largest number of data bytes per response, taken from the Le of the last SIMPLE_REQ and
     * capped at 196; -1 until one arrives.
     */
    private int maxResponseLength;

    /**
     * Public, so outside code can reach the link directly; exchange, reset, setTimeout and cleanUp
     * all delegate to it.
     */
    public LinkLayer link;

    public Iso7816Layer(KeyProvider keyProvider)
    {
        log.debug("Initializing ISO-7816-4 layer");
        maxResponseLength = -1;
        // The state machine must exist before resetState, which sets its state; resetState also
        // sets maxResponseLength to -1 again.
        buildStateMachine();

        link = new LinkLayer(keyProvider);

        resetState();
        log.debug("ISO-7816-4 layer initialized");
    }

    @Override
    public void cleanUp()
    {
        log.info("ISO-7816-4 layer, performing full-stack cleanUp");
        // Unlike resetState, only the state goes back to SELECTED; pendingData, remainingResponse
        // and maxResponseLength keep their values until overwritten.
        link.cleanUpStack();
        stateMachine.setState(LayerState.SELECTED);
    }

    @Override
    public void reset()
    {
        link.reset();
    }

    @Override
    public void setTimeout(int timeout)
    {
        link.setTimeout(timeout);
    }

    @Override
    public byte[] exchange(byte[] command)
    {
        // Error status is the fallback; each branch that ends the loop overwrites it.
        byte[] result = errorStatus();
        boolean exchanged = false;
        // The loop repeats when a branch continues after firing an event, so the new state handles
        // the same command; one SIMPLE_REQ thus passes through SELECTED and then PROCESS in a
        // single call.
        while(!exchanged)
        {
            LayerState currentState = (LayerState) stateMachine.getState();

            try
            {
                // Classification also checks format, so a malformed command throws before any
                // state branch and ends in a reset with error status, even in MULTI_SEND.
                PacketType packetType = classifyPacket(command);
                switch(currentState)
                {
                    case SELECTED:
                        log.debug("ISO-7816-4 layer (SELECTED), treating data: " + ByteUtils.toHex(command));
                        switch(packetType)
                        {
                            case SIMPLE_REQ:
                                log.debug("ISO-7816-4 layer (SELECTED), got SIMPLE_REQ");
                                // Le is the last byte, read unsigned. For example Le 250 gives
                                // maxResponseLength 196, Le 32 gives 32, and Le 0 is rejected.
                                int sz = command[command.length - 1] & 0xff;
                                if(sz < 1)
                                    throw new ProtocolException("Invalid Le size!");
                                maxResponseLength = (sz < 196) ? sz : 196;
                                requestData = extractData(command);
                                stateMachine.fire(LayerEvent.onSimpleReq);
                                // loop again so the PROCESS state answers this same command
                                continue;

                            case MULTI_REQ:
                                log.debug("ISO-7816-4 layer (SELECTED), got MULTI_REQ");
                                // Lc is byte 4; classifyPacket has checked that the command is
                                // exactly 5 + Lc bytes, so the copy below stays in range. Nothing
                                // goes to the link yet; the part is only acknowledged with 90 00.
                                sz = command[4] & 0xff;
                                if(sz < 1)
                                    throw new ProtocolException("Invalid Lc size!");
                                pendingData = new byte[sz];
                                System.arraycopy(command, 5, pendingData, 0, sz);
                                result = successStatus();
                                stateMachine.fire(LayerEvent.onMultiReq);
                                break;

                            case GET_RESP:
                                log.debug("ISO-7816-4 layer (SELECTED), got GET_RESP");
                                throw new ProtocolException("Invalid command!");

                            default:
                                continue;
                        }
                        break;

                    case MULTI_RECV:
                        log.debug("ISO-7816-4 layer (MULTI_RECV), treating data: " + ByteUtils.toHex(command));
                        switch(packetType)
                        {
                            case MULTI_REQ:
                                log.debug("ISO-7816-4 layer (MULTI_REQ), got MULTI_REQ");
                                int sz = command[4] & 0xff;
                                if(sz < 1)
                                    throw new ProtocolException("Invalid Lc size!");
                                // Appends this part to the buffered data; for example 100 buffered
                                // bytes plus Lc 50 give a 150-byte buffer.
                                byte[] appended = new byte[pendingData.length + sz];
                                System.arraycopy(pendingData, 0, appended, 0, pendingData.length);
                                System.arraycopy(command, 5, appended, pendingData.length, sz);
                                pendingData = appended;
                                result = successStatus();
                                break;

                            case SIMPLE_REQ:
                                log.debug("ISO-7816-4 layer (MULTI_WRITE), got MULTI_WRITE");
                                // A SIMPLE_REQ closes the chain: its Lc data is appended, its Le
                                // sets the response size, the joined data becomes requestData and
                                // the buffer is cleared.
                                sz = command[4] & 0xff;
                                if(sz < 1)
                                    throw new ProtocolException("Invalid Lc size!");
                                int le = command[command.length - 1] & 0xff;
                                if(le < 1)
                                    throw new ProtocolException("Invalid Le size!");
                                maxResponseLength = (le < 196) ? le : 196;
                                byte[] joined = new byte[pendingData.length + sz];
                                System.arraycopy(pendingData, 0, joined, 0, pendingData.length);
                                System.arraycopy(command, 5, joined, pendingData.length, sz);
                                requestData = joined;
                                pendingData = null;
                                stateMachine.fire(LayerEvent.onSimpleReq);
                                // loop again so the PROCESS state answers this same command
                                continue;

                            case GET_RESP:
                                log.debug("ISO-7816-4 layer (MULTI_RECV), got GET_RESP");
                                throw new ProtocolException("Invalid command!");

                            default:
                                continue;
                        }
                        break;

                    case PROCESS:
                        log.debug("ISO-7816-4 layer (PROCESS), treating data: " + ByteUtils.toHex(command));
                        // The incoming command is not used here; the link receives requestData,
                        // which was set just before the event that led to PROCESS.
                        byte[] resp = link.exchange(requestData);
                        // Example with maxResponseLength 196 and a 500-byte reply: the first 196
                        // bytes go out with 61 FF (304 left, capped to 255), and the other 304
                        // wait in remainingResponse for MULTI_SEND.
                        if(resp.length > maxResponseLength)
                        {
                            byte[] expectedData = new byte[maxResponseLength];
                            System.arraycopy(resp, 0, expectedData, 0, maxResponseLength);
                            remainingResponse = new byte[resp.length - maxResponseLength];
                            System.arraycopy(resp,
                                             maxResponseLength,
                                             remainingResponse,
                                             0,
                                             resp.length - maxResponseLength);
                            result = appendGetResponseStatus(expectedData,
                                                             resp.length - maxResponseLength);
                            stateMachine.fire(LayerEvent.onMultiRsp);
                        }
                        else
                        {
                            // A reply that fits goes back whole with 90 00, and the state returns
                            // to SELECTED.
                            result = appendSuccessStatus(resp);
                            stateMachine.fire(LayerEvent.onSimpleRsp);
                        }
                        log.debug("ISO-7816-4 layer (PROCESS), responding data: " + ByteUtils.toHex(result));
                        break;

                    case MULTI_SEND:
                        log.debug("ISO-7816-4 layer (MULTI_SEND), treating data: " + ByteUtils.toHex(command));
                        // The packet type is not examined here, so any well-formed command takes
                        // the next part. Continuing the example, 304 left gives 196 bytes with 61
                        // 6C (108 left) and the state stays MULTI_SEND; the next command then gets
                        // the last 108 bytes with 90 00.
                        if(remainingResponse.length > maxResponseLength)
                        {
                            byte[] expectedData = new byte[maxResponseLength];
                            System.arraycopy(remainingResponse, 0, expectedData, 0, expectedData.length);
                            byte[] rest = new byte[remainingResponse.length - maxResponseLength];
                            System.arraycopy(remainingResponse,
                                             maxResponseLength,
                                             rest,
                                             0,
                                             remainingResponse.length - maxResponseLength);
                            result = appendGetResponseStatus(expectedData,
                                                             remainingResponse.length - maxResponseLength);
                            remainingResponse = rest;
                        }
                        else
                        {
                            result = appendSuccessStatus(remainingResponse);
                            stateMachine.fire(LayerEvent.onSimpleRsp);
                        }
                        log.debug("ISO-7816-4 layer (MULTI_SEND), responding data: " + ByteUtils.toHex(result));
                        break;

                    default:
                        continue;
                }
                // Reached only through a branch that ends with break, after result has been set.
                exchanged = true;
            }
            catch (StateException stateException)
            {
                // Both exception kinds are handled the same way: the stack below is cleaned up,
                // buffers and state are reset, and 6F 00 is returned, so the next command starts
                // again in SELECTED.
                log.error("ISO-7816-4 layer, event logic violation: " + stateException.getLocalizedMessage());
                link.cleanUpStack();
                resetState();
                result = errorStatus();
                exchanged = true;
            }
            catch (ProtocolException pe)
            {
                log.error("ISO-7816-4 layer, runtime exception: " + pe.getLocalizedMessage());
                link.cleanUpStack();
                resetState();
                result = errorStatus();
                exchanged = true;
            }
        }

        return result;
    }

    private void buildStateMachine()
    {
        // SELECTED is the start state; the two transitions passed to build below leave it on
        // onMultiReq or onSimpleReq.
        StateChart stateChart = StateChart.startingAt(LayerState.SELECTED);

        // chained request: collect data, then process it
        Transition multiRecv = StateChart.on(LayerEvent.onMultiReq).to(LayerState.MULTI_RECV);
        // Within MULTI_RECV, onSimpleReq moves on to PROCESS and onDisconnected returns to
        // SELECTED; exchange fires onMultiReq only from SELECTED, so further chain parts need no
        // transition.
        Transition multiRecvToProcess = StateChart.on(LayerEvent.onSimpleReq).to(LayerState.PROCESS);
        Transition multiRecvDisconnected = StateChart.on(LayerEvent.onDisconnected).to(LayerState.SELECTED);
        multiRecv.withTransitions(multiRecvToProcess, multiRecvDisconnected);

        // processing: answer at once or in several GET RESPONSE parts
        Transition process = StateChart.on(LayerEvent.onSimpleReq).to(LayerState.PROCESS);
        // From PROCESS, onSimpleRsp ends the exchange and onMultiRsp enters MULTI_SEND, whose own
        // onSimpleRsp also returns to SELECTED; each state other than SELECTED has an
        // onDisconnected path back to SELECTED.
        Transition processDone = StateChart.on(LayerEvent.onSimpleRsp).to(LayerState.SELECTED);
        Transition multiSend = StateChart.on(LayerEvent.onMultiRsp).to(LayerState.MULTI_SEND);
        Transition multiSendDone = StateChart.on(LayerEvent.onSimpleRsp).to(LayerState.SELECTED);
        Transition multiSendDisconnected = StateChart.on(LayerEvent.onDisconnected).to(LayerState.SELECTED);
        multiSend.withTransitions(multiSendDone, multiSendDisconnected);
        Transition processDisconnected = StateChart.on(LayerEvent.onDisconnected).to(LayerState.SELECTED);
        process.withTransitions(processDone, multiSend, processDisconnected);

        StateMachine stateMachine = stateChart.build(multiRecv, process);
        stateMachine.setDefaultHandler(new DefaultHandler());
        // The field is set inside this expression, so it is assigned before start runs. The
        // constructor then relies on it in resetState.
        stateMachine.start(false, this.stateMachine = new IsoStateMachine(this));
    }

    private void resetState()
    {
        // Drops any buffered request or response; requestData is left as is, since it is always
        // replaced before the event that leads to PROCESS.
        stateMachine.setState(LayerState.SELECTED);
        pendingData = null;
        remainingResponse = null;
        maxResponseLength = -1;
    }

    private PacketType classifyPacket(byte[] data)
    {
        // Five header bytes (CLA, INS, P1, P2, then Lc or Le) are the least any packet has.
        if(data.length < 5)
            throw new ProtocolException("Invalid ISO-7816-4 packet length");
        if(data[0] == ((byte) 0x00))
        {
            // CLA 00 with INS C0 is GET RESPONSE: P1 and P2 must be zero and byte 4 a nonzero Le.
            // It is only classified here; exchange rejects it in SELECTED and MULTI_RECV.
            if(data[1] == ((byte) 0xc0))
            {
                if(data[2] != ((byte) 0x00))
                    throw new ProtocolException("Invalid ISO-7816-4 GET_REST P1 byte");
                if(data[3] != ((byte) 0x00))
                    throw new ProtocolException("Invalid ISO-7816-4 GET_REST P2 byte");
                int sz = data[4] & 0xff;
                if(sz < 1)
                    throw new ProtocolException("Invalid ISO-7816-4 GET_REST Le byte");
                return PacketType.GET_RESP;
            }
            // Any other CLA 00 command must be the header, Lc data bytes and one Le byte, so its
            // length is Lc + 6; for example Lc 3 needs 9 bytes.
            int sz = data[4] & 0xff;
            if(sz < 1)
                throw new ProtocolException("Invalid ISO-7816-4 SIMPLE_REQ Lc byte");
            if(data.length == (sz + 6))
                return PacketType.SIMPLE_REQ;
            throw new ProtocolException("Unknown ISO-7816-4 command");
        }
        // CLA 10 with INS C2 is one part of a chain: the header plus Lc data with no Le, so its
        // length is Lc + 5.
        if(data[0] == ((byte) 0x10))
        {
            if(data[1] != ((byte) 0xc2))
                throw new ProtocolException("Invalid ISO-7816-4 MULTI_REQ INS byte");
            if(data[2] != ((byte) 0x00))
                throw new ProtocolException("Invalid ISO-7816-4 MULTI_REQ P1 byte");
            if(data[3] != ((byte) 0x00))
                throw new ProtocolException("Invalid ISO-7816-4 MULTI_REQ P2 byte");
            int sz = data[4] & 0xff;
            if(sz < 1)
                throw new ProtocolException("Invalid ISO-7816-4 MULTI_REQ Lc byte");
            if(data.length != (sz + 5))
                throw new ProtocolException("Invalid ISO-7816-4 MULTI_REQ packet length");
            return PacketType.MULTI_REQ;
        }
        throw new ProtocolException("Invalid ISO-7816-4 packet");
    }

    private byte[] extractData(byte[] request)
    {
        // Same layout as a SIMPLE_REQ, with the data starting at byte 5.
        if(request.length < 6)
            throw new ProtocolException("Trying to extract data but it's not long enough to have data!");
        // Byte 4 is Lc, read unsigned as in classifyPacket.
        int sz = request[4] & 0xff;
        if(sz < 1)
            throw new ProtocolException("Trying to extract data but size is invalid!");
        byte[] result = new byte[sz];
        System.arraycopy(request, 5, result, 0, sz);
        return result;
    }

    private byte[] appendSuccessStatus(byte[] data)
    {
        byte[] result = new byte[data.length + 2];
        System.arraycopy(data, 0, result, 0, data.length);
        System.arraycopy(SUCCESS_STATUS, 0, result, data.length, 2);
        return result;
    }

    // status 0x61 xx: more response bytes are available, xx capped at 255
    private byte[] appendGetResponseStatus(byte[] data, int length)
    {
        int lByte = 0x61;
        // For example 108 bytes left gives 61 6C, while 304 left gives 61 FF, since one byte
        // cannot hold more.
        int rByte = length > 255 ? 255 : length;
        byte[] status = new byte[] { (byte) lByte, (byte) rByte };
        byte[] result = new byte[data.length + 2];
        System.arraycopy(data, 0, result, 0, data.length);
        System.arraycopy(status, 0, result, data.length, 2);
        return result;
    }

    private byte[] successStatus()
    {
        return SUCCESS_STATUS.clone();
    }

    private byte[] errorStatus()
    {
        return ERROR_STATUS.clone();
    }

    public static byte[] securityErrorStatus()
    {
        return SECURITY_ERROR_STATUS.clone();
    }

}
