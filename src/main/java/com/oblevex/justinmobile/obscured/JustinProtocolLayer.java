/*
 * Answers one-packet commands about a key: the first byte picks OPEN (0), CLOSE (1), READ TAG (2)
 * or WRITE TAG (3), and a READY/CONNECTED state machine decides which is served. OPEN turns eight
 * identifier bytes into a lookup id and asks the KeyProvider for a key and its read/write
 * permission. In CONNECTED, reads and writes act on that key's tags, checked against tag flags and
 * the caller's secure flag, while CLOSE stores an operation result byte in the audit tag and
 * returns to READY. Every response begins with a one-byte result code, and successful reads append
 * the tag value.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JustinProtocolLayer {

    private Logger logger = LoggerFactory.getLogger(JustinProtocolLayer.class);

    /**
     * Only read in setupStates, where its type decides whether a key is loaded at construction.
     */
    private Connection connection;
    private KeyProvider keyProvider;

    /**
     * Current state is read through stateListener, which also fires onOpen and onClose into this
     * machine.
     */
    private StateMachine stateMachine;
    private StateListener stateListener;

    /**
     * Key that every tag command acts on; null until OPEN finds one or the constructor loads one,
     * and every tag operation throws ProtocolException while it is null.
     */
    private MobileKey key;
    /**
     * When false, WRITE TAG can only change the AUDIT and LEGACY_AUDIT tags; set from findKey on
     * OPEN, or to true when the key is loaded at construction.
     */
    private boolean readWriteEnabled;

    public JustinProtocolLayer(Connection connection, KeyProvider keyProvider) {
        logger.info("Initializing JustIN Mobile Protocol layer");
        this.connection = connection;
        this.keyProvider = keyProvider;
        // Must run in the constructor, since processPacket reads the state from the stateListener
        // created here.
        setupStates();
        logger.info("JustIN Mobile Protocol layer initialized");
    }

    private void setupStates() {
        // One loop: READY goes to CONNECTED on onOpen, and CONNECTED goes back to READY on
        // onClose.
        StateChart builder = StateChart.startingAt(State.READY);

        stateMachine = builder.build(

                StateChart.on(Event.onOpen)
                        .to(State.CONNECTED)
                        .withTransitions(
                                StateChart.on(Event.onClose)
                                        .to(State.READY)
                                        .withTransitions()
                        )
        );

        stateMachine.setDefaultHandler(new DefaultHandler());

        stateListener = new StateListener(this);
        stateMachine.start(false, stateListener);

        if (!(connection instanceof LinkLayer)) {
            // Outside the link layer the key is loaded up front with R/W enabled
            stateMachine.setEventHandler(Event.onOpen, stateListener);
            try {
                key = keyProvider.getKey();
                readWriteEnabled = true;
            } catch (Exception e) {
                logger.info("Failed retrieving Key: " + e.getLocalizedMessage());
                // A failed load leaves the key null and readWriteEnabled false, so tag commands
                // throw until an OPEN finds a key.
                key = null;
            }
        }
    }

    /**
     * Serves one packet and returns the response bytes; secure feeds the tag flag checks, where
     * false demands the READ_WITHOUT_SECURITY or WRITE_WITHOUT_SECURITY flags. A null, empty or
     * unknown-command packet, and a tag command or CLOSE without a key, throw ProtocolException
     * out of this method; only StateException is caught here.
     */
    public byte[] processPacket(byte[] data, boolean secure) {

        logger.info("JustIN Mobile Protocol layer, identifying command for packet: " + ByteUtils.toHex(data));

        CommandType command = identifyCommand(data);
        State state = (State) stateListener.getState();

        try {
            switch (state) {
                case READY:
                    if (command == CommandType.Open) {
                        byte[] response;
                        logger.info("JustIN Mobile Protocol layer, treating OPEN command: " + ByteUtils.toHex(data));
                        // OPEN must be exactly nine bytes: command byte 0 followed by eight
                        // identifier bytes.
                        ResultCode rc = checkOpen(data);
                        if (rc == ResultCode.SUCCESS) {
                            rc = processOpen(data);
                            response = encodeError(rc);
                        } else {
                            response = buildResponse(new Pair<>(rc, new byte[0]));
                        }
                        logger.info("JustIN Mobile Protocol layer, responding to OPEN command: " + ByteUtils.toHex(response));
                        // onOpen fires after the response is built, whatever rc holds, so the next
                        // packet is handled in CONNECTED.
                        stateListener.fire(Event.onOpen);
                        return response;
                    } else {
                        logger.info("JustIN Mobile Protocol layer, received something aside from OPEN when READY");
                        return encodeError(ResultCode.GENERIC_ERROR);
                    }
                case CONNECTED:
                    switch (command) {
                        case ReadTag: {
                            byte[] response;
                            logger.info("JustIN Mobile Protocol layer, treating READ TAG command: " + ByteUtils.toHex(data));
                            ResultCode opResult = checkReadTag(data);
                            if (opResult == ResultCode.SUCCESS) {
                                // readTag gives a null payload on failure, which buildResponse
                                // never reads because it returns only the code byte for
                                // non-success.
                                response = buildResponse(readTag(data, secure));
                            } else {
                                response = buildResponse(new Pair<>(opResult, new byte[0]));
                            }
                            logger.info("JustIN Mobile Protocol layer, responding to READ TAG command: " + ByteUtils.toHex(response));
                            return response;
                        }
                        case WriteTag: {
                            byte[] response;
                            logger.info("JustIN Mobile Protocol layer, treating WRITE TAG command: " + ByteUtils.toHex(data));
                            ResultCode opResult = checkWriteTag(data);
                            if (opResult == ResultCode.SUCCESS) {
                                // writeTag yields a single result code, so the response is that
                                // one byte with no payload.
                                response = encodeResult(writeTag(data, secure));
                            } else {
                                response = encodeResult(opResult);
                            }
                            logger.info("JustIN Mobile Protocol layer, responding to WRITE TAG command: " + ByteUtils.toHex(response));
                            return response;
                        }
                        case Open:
                            // A second OPEN inside a session is refused without changing state.
                            return encodeError(ResultCode.GENERIC_ERROR);
                        case Close: {
                            byte[] response;
                            logger.info("JustIN Mobile Protocol layer, treating CLOSE command: " + ByteUtils.toHex(data));
                            // The state returns to READY first, so a malformed CLOSE, or one that
                            // throws for want of a key, still ends the session.
                            stateListener.fire(Event.onClose);
                            ResultCode opResult = checkClose(data);
                            if (opResult == ResultCode.SUCCESS) {
                                response = encodeStatus(handleClose(data));
                            } else {
                                response = encodeStatus(opResult);
                            }
                            logger.info("JustIN Mobile Protocol layer, responding to CLOSE command: " + ByteUtils.toHex(response));
                            return response;
                        }
                    }

            }
        } catch (StateException e) {
            logger.error("Invalid event, logic violation: " + e.getLocalizedMessage());
            throw new ProtocolException(e.getLocalizedMessage());
        }

        // Reached only when the state is neither READY nor CONNECTED, since identifyCommand yields
        // only the four commands handled above and each branch returns.
        throw new ProtocolException("Unrecognized JustIN Mobile Protocol Stack status");
    }

    /**
     * Maps the first byte: 0 OPEN, 1 CLOSE, 2 READ TAG, 3 WRITE TAG; any other value, or a null or
     * empty packet, throws ProtocolException, so the check methods never get null from
     * processPacket.
     */
    private CommandType identifyCommand(byte[] command) {

        if (command == null || command.length < 1) {
            throw new ProtocolException("Invalid JustIN Mobile Protocol Command size");
        }

        switch (command[0]) {
            case 0:
                logger.info("JustIN Mobile Protocol layer, identified command OPEN for packet: " + ByteUtils.toHex(command));
                return CommandType.Open;
            case 1:
                logger.info("JustIN Mobile Protocol layer, identified command CLOSE for packet: " + ByteUtils.toHex(command));
                return CommandType.Close;
            case 2:
                logger.info("JustIN Mobile Protocol layer, identified command READ TAG for packet: " + ByteUtils.toHex(command));
                return CommandType.ReadTag;
            case 3:
                logger.info("JustIN Mobile Protocol layer, identified command WRITE TAG for packet: " + ByteUtils.toHex(command));
                return CommandType.WriteTag;
            default:
                throw new ProtocolException("Invalid JustIN Mobile Protocol Command Tag");
        }
    }

    /**
     * Returns the selected key's KN tag value to subclasses and package callers; throws
     * ProtocolException when no key is selected or the key has no KN tag.
     */
    protected byte[] getKn() {
        if (key != null) {
            return readKn();
        } else {
            throw new ProtocolException("No key selected, cannot provide kN");
        }
    }

    /**
     * READ TAG must be exactly two bytes: command byte 2 and a one-byte tag number, e.g. {2,
     * 0x05}.
     */
    private ResultCode checkReadTag(byte[] args) {
        if (args == null) {
            logger.info("Invalid READ TAG is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (args.length != 2) {
            logger.info("Invalid READ TAG size");
            return ResultCode.GENERIC_ERROR;
        }
        if (args[0] != 2) {
            logger.info("Invalid READ TAG Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * The second byte becomes a one-byte TagNumber; flag and security checks are left to
     * getTagData.
     */
    private Pair<ResultCode, byte[]> readTag(byte[] args, boolean secure) {
        if (key == null) {
            throw new ProtocolException("No key is present or requested tag is not valid");
        }

        TagNumber number = new TagNumber(new byte[]{args[1]});
        return getTagData(number, secure);
    }

    /**
     * On success the code byte is prefixed to the data, e.g. SUCCESS with {0x11, 0x22} gives
     * {code, 0x11, 0x22}; any other code yields only its byte and the data, possibly null, is
     * ignored.
     */
    private byte[] buildResponse(Pair<ResultCode, byte[]> response) {
        byte[] rc = {response.first.getCode()};
        if (response.first != ResultCode.SUCCESS) {
            return rc;
        }
        byte[] responseData = new byte[response.second.length + 1];
        System.arraycopy(rc, 0, responseData, 0, 1);
        System.arraycopy(response.second, 0, responseData, 1, response.second.length);
        return responseData;
    }

    /**
     * WRITE TAG needs at least two bytes, command byte 3 and a tag number; any further bytes are
     * the value, and none gives an empty value.
     */
    private ResultCode checkWriteTag(byte[] args) {
        if (args == null) {
            logger.info("Invalid WRITE TAG is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (args.length < 2) {
            logger.info("Invalid WRITE TAG size");
            return ResultCode.GENERIC_ERROR;
        }
        if (args[0] != 3) {
            logger.info("Invalid WRITE TAG Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * Example: {3, 0x07, 0xAA, 0xBB} passes {0xAA, 0xBB} for tag 0x07 to writeTagData, and {3,
     * 0x07} passes an empty array.
     */
    private ResultCode writeTag(byte[] data, boolean secure) {
        if (key == null) {
            throw new ProtocolException("No key is present or requested tag is not valid");
        }

        TagNumber number = new TagNumber(new byte[]{data[1]});
        byte[] info = new byte[data.length - 2];
        System.arraycopy(data, 2, info, 0, data.length - 2);

        return writeTagData(number, info, secure);
    }

    /**
     * Same single-byte form as encodeStatus and encodeError.
     */
    private byte[] encodeResult(ResultCode status) {
        return new byte[]{status.getCode()};
    }

    /**
     * CLOSE must be exactly two bytes: command byte 1 and an operation result byte for the audit
     * tag.
     */
    private ResultCode checkClose(byte[] args) {
        if (args == null) {
            logger.info("Invalid CLOSE is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (args.length != 2) {
            logger.info("Invalid CLOSE size");
            return ResultCode.GENERIC_ERROR;
        }
        if (args[0] != 1) {
            logger.info("Invalid CLOSE Command value");
            return ResultCode.GENERIC_ERROR;
        }

        return ResultCode.SUCCESS;
    }

    /**
     * Throws ProtocolException when no key is selected, after processPacket has already moved the
     * state back to READY.
     */
    private ResultCode handleClose(byte[] args) {

        if (key == null) {
            throw new ProtocolException("No key is present");
        }

        // checkClose fixes the length at two, so this branch is always taken from processPacket;
        // updateOpResult only logs its own failures, so SUCCESS is returned even when the audit
        // tag was not updated.
        if (args.length > 1) {
            updateOpResult(args[1]);
        }

        return ResultCode.SUCCESS;
    }

    private byte[] encodeStatus(ResultCode status) {
        return new byte[]{status.getCode()};
    }

    private ResultCode checkOpen(byte[] args) {
        if (args == null) {
            logger.info("Invalid OPEN is null");
            return ResultCode.GENERIC_ERROR;
        }
        if (args.length != 9) {
            logger.info("Invalid OPEN size");
            return ResultCode.GENERIC_ERROR;
        }
        if (args[0] != 0) {
            logger.info("Invalid OPEN Command value");
            return ResultCode.GENERIC_ERROR;
        }
        return ResultCode.SUCCESS;
    }

    /**
     * The lookup id is the eight identifier bytes plus the first and last bytes of their
     * CipherUtils digest, ten bytes hex-encoded. findKey must return both a key and a permission
     * flag; if either is null the result is NOT_FOUND and any previously selected key stays,
     * whereas an exception clears it.
     */
    private ResultCode processOpen(byte[] args) {

        byte[] idTag = new byte[8];
        System.arraycopy(args, 1, idTag, 0, 8);
        byte[] hash = CipherUtils.digest(idTag);
        byte[] bytes = new byte[10];
        System.arraycopy(idTag, 0, bytes, 0, 8);
        bytes[8] = hash[0];
        bytes[9] = hash[hash.length - 1];
        String id = ByteUtils.toHex(bytes);

        try {
            Pair<MobileKey, Boolean> keySelection = keyProvider.findKey(id);
            if (keySelection.first != null && keySelection.second != null) {
                key = keySelection.first;
                readWriteEnabled = keySelection.second;
                return ResultCode.SUCCESS;
            } else {
                logger.error("Failed processing OPEN Command: Invalid key retrieved");
                return ResultCode.NOT_FOUND;
            }
        } catch (Exception e) {
            logger.info("Failed processing OPEN Command: " + e.getLocalizedMessage());
            key = null;
            return ResultCode.NOT_FOUND;
        }
    }

    private byte[] encodeError(ResultCode code) {
        return new byte[]{code.getCode()};
    }

    private byte[] readKn() {
        TagNumber number = new TagNumber(TagNumber.KN);
        if (key == null || key.getKeyTag(number) == null) {
            throw new ProtocolException("Key wasn't initialized");
        }

        return key.getKeyTag(number).getValue();
    }

    /**
     * Checks run in order: a missing tag is NOT_FOUND; a reserved tag is returned whatever its
     * flags or isSecure; a READABLE tag needs isSecure or READ_WITHOUT_SECURITY, else
     * GENERIC_ERROR; any other tag is NOT_FOUND. Every failure carries a null payload.
     */
    private Pair<ResultCode, byte[]> getTagData(TagNumber tagNumber, boolean isSecure) {

        if (key == null) {
            throw new ProtocolException("Key wasn't initialized");
        }

        logger.info("JustIN Mobile Protocol layer (getTagData)");

        KeyTag tag = key.getKeyTag(tagNumber);

        if (tag == null) {
            logger.info("JustIN Mobile Protocol layer (getTagData): Tag doesn't exist in key");
            return new Pair<>(ResultCode.NOT_FOUND, null);
        }

        if (tag.isReserved()) {
            logger.info("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): Sending " + tag.getDescription());
            return new Pair<>(ResultCode.SUCCESS, tag.getValue());
        }

        if (tag.getFlags().contains(TagFlag.READABLE)) {
            if (isSecure || tag.getFlags().contains(TagFlag.READ_WITHOUT_SECURITY)) {
                logger.info("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): Sending " + tag.getDescription());
                return new Pair<>(ResultCode.SUCCESS, tag.getValue());
            }
            logger.info("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): READ_WITHOUT_SECURITY flag missing while not in a session");
            return new Pair<>(ResultCode.GENERIC_ERROR, null);
        }

        logger.info("JustIN Mobile Protocol layer (getTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): Tag not readable");
        return new Pair<>(ResultCode.NOT_FOUND, null);

    }

    /**
     * Refusals come in order: missing tag NOT_FOUND, reserved GENERIC_ERROR, not WRITABLE
     * NOT_FOUND, not secure without WRITE_WITHOUT_SECURITY GENERIC_ERROR. Past these, the AUDIT
     * tag is accepted whatever readWriteEnabled is, LEGACY_AUDIT is accepted even when it is
     * false, and other tags need it true.
     */
    private ResultCode writeTagData(TagNumber number, byte[] tagInfo, boolean isSecure) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }

        logger.info("JustIN Mobile Protocol layer (writeTagData)");

        KeyTag tag = key.getKeyTag(number);

        if (tag == null) {
            logger.info("JustIN Mobile Protocol layer (writeTagData): Invalid tagNum code");
            return ResultCode.NOT_FOUND;
        }

        if (tag.isReserved()) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): Forbidden");
            return ResultCode.GENERIC_ERROR;
        }

        if (!tag.getFlags().contains(TagFlag.WRITABLE)) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): Tag not writable");
            return ResultCode.NOT_FOUND;
        }

        if (!isSecure && !tag.getFlags().contains(TagFlag.WRITE_WITHOUT_SECURITY)) {
            logger.info("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.toHex(tag.getNumber().value)
                    + "): WRITE_WITHOUT_SECURITY flag missing while not in a session");
            return ResultCode.GENERIC_ERROR;
        }

        TagNumber auditTagNumber = new TagNumber(TagNumber.AUDIT);

        if (tag.getNumber().equals(auditTagNumber)) {
            updateAuditRecord(tagInfo);
        } else {
            if (readWriteEnabled || number.equals(new TagNumber(TagNumber.LEGACY_AUDIT))) {
                logger.info("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.toHex(tag.getNumber().value) + "): Got " + ByteUtils.toHex(tagInfo));
                if (tag.getNumber().equals(new TagNumber(TagNumber.LEGACY_AUDIT))) {
                    updateAudit(tagInfo);
                } else if (tag.getNumber().equals(new TagNumber(TagNumber.AUDIT))) {
                    updateAuditRecord(tagInfo);
                } else {
                    tag.setValue(tagInfo);
                    key.updateKeyTag(tag);
                }
            } else {
                logger.info("JustIN Mobile Protocol layer (writeTagData - " + ByteUtils.toHex(tag.getNumber().value)
                        + "): R/W operation not enabled");
                return ResultCode.NOT_FOUND;
            }
        }
        // SUCCESS is also returned when updateAudit or updateAuditRecord logged and swallowed an
        // exception; only their size checks throw, and that ProtocolException leaves processPacket
        // uncaught.
        return ResultCode.SUCCESS;
    }

    /**
     * Writes opResult into byte 0 of the AUDIT value and keeps the rest, or makes a one-byte value
     * when it is null or empty. Any exception, such as a key without an AUDIT tag, is logged and
     * swallowed.
     */
    private void updateOpResult(byte opResult) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }

        try {
            KeyTag auditTag = key.getKeyTag(new TagNumber(TagNumber.AUDIT));
            byte[] audit = auditTag.getValue();
            if (audit != null && audit.length != 0) {
                audit[0] = opResult;
                auditTag.setValue(audit);
            } else {
                auditTag.setValue(new byte[]{opResult});
            }
            key.updateKeyTag(auditTag);
            logger.info("JustIN Mobile Protocol layer, updateOpResult set as " + opResult);
        } catch (Exception e) {
            logger.error("JustIN Mobile Protocol layer,updateOpResult: " + e.getLocalizedMessage());
        }
    }

    /**
     * Turns a 29-byte legacy payload into an AuditRecord on the AUDIT tag: bytes 0-12 form an
     * entry built with 2L and bytes 13-28 one built with 1L, and the AuditBuilder output is
     * prefixed with byte 0 of the existing AUDIT value, or 0 when that value is empty.
     */
    private void updateAudit(byte[] tagInfo) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }

        if (tagInfo == null || tagInfo.length != 29) {
            throw new ProtocolException("Invalid legacy audit size");
        }

        // Exceptions from here on, including a missing AUDIT tag, are logged and swallowed, so the
        // write still reports SUCCESS.
        try {
            KeyTag auditTag = key.getKeyTag(new TagNumber(TagNumber.AUDIT));
            byte[] audit = auditTag.getValue();

            byte[] val0 = new byte[13];
            System.arraycopy(tagInfo, 0, val0, 0, 13);
            AuditEntry audit0 = new AuditEntry(2L, val0);

            byte[] val1 = new byte[16];
            System.arraycopy(tagInfo, 13, val1, 0, 16);
            AuditEntry audit1 = new AuditEntry(1L, val1);

            List<AuditEntry> auditEntries = new ArrayList<>();
            auditEntries.add(audit0);
            auditEntries.add(audit1);

            Byte opResult = audit.length > 0 ? audit[0] : 0x00;

            auditTag.setValue(new AuditRecord(ByteUtils.prepend(opResult,
                    new AuditBuilder().build(auditEntries))).getBytes());

            key.updateKeyTag(auditTag);
        } catch (Exception e) {
            logger.error("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stores the whole payload, at least one byte, as an AuditRecord on the AUDIT tag; a shorter
     * payload throws ProtocolException, while errors building or storing the record are only
     * logged.
     */
    private void updateAuditRecord(byte[] tagInfo) {
        if (key == null) {
            throw new ProtocolException("Key wasn't retrieved on initialization");
        }

        if (tagInfo == null || tagInfo.length < 1) {
            throw new ProtocolException("Invalid audit and opResult size");
        }

        try {
            KeyTag auditTag = key.getKeyTag(new TagNumber(TagNumber.AUDIT));
            auditTag.setValue(new AuditRecord(tagInfo).getBytes());
            key.updateKeyTag(auditTag);
        } catch (Exception e) {
            logger.error("JustIN Mobile Protocol layer, updateAudit: " + e.getLocalizedMessage());
        }
    }
}
