/*
 * One accept thread hands each socket to its own daemon thread, whose serve loop reads eight-byte
 * proto headers and answers type 1 with info and everything else with message. message parses a
 * Request and chooses put, delete, batch get, query or get from the write flags and the fields
 * present, all under one lock on the namespace map. header, writeField and writeBins then rebuild
 * replies in the same layout Request reads, and stop closes the listener and every open socket.
 */
package com.ixsavio.stubs.aerospike;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for an Aerospike server, which no registry serves. It speaks the wire protocol of the
 * Java client 3.1.x on 127.0.0.1 for exactly the calls the project makes: cluster tend (info),
 * put (with expiration, record-exists action and generation policy), get, delete, batch get
 * (batch-direct), secondary-index style queries (EQUAL, RANGE, CONTAINS over LIST, MAPKEYS,
 * MAPVALUES; no index needs creating) and scans. It is
 * one node, keeps records in memory, makes namespaces on first use and drops a record once it is
 * past its expiry. Start it in-process (port 0 picks a free port) or with main(port).
 */
public class AerospikeServer {

    private static final int PROTO_INFO = 1;

    private static final int INFO2_WRITE = 0x01;
    private static final int INFO2_DELETE = 0x02;
    private static final int INFO2_GENERATION = 0x04;
    private static final int INFO2_GENERATION_GT = 0x08;
    private static final int INFO2_CREATE_ONLY = 0x20;
    private static final int INFO3_LAST = 0x01;
    private static final int INFO3_UPDATE_ONLY = 0x08;
    private static final int INFO3_CREATE_OR_REPLACE = 0x10;
    private static final int INFO3_REPLACE_ONLY = 0x20;

    private static final int FIELD_NAMESPACE = 0;
    private static final int FIELD_TABLE = 1;
    private static final int FIELD_KEY = 2;
    private static final int FIELD_DIGEST = 4;
    private static final int FIELD_DIGEST_ARRAY = 6;
    private static final int FIELD_INDEX_RANGE = 22;
    private static final int FIELD_INDEX_TYPE = 26;

    private static final int OP_READ = 1;

    private static final int OK = 0;
    private static final int KEY_NOT_FOUND = 2;
    private static final int GENERATION_ERROR = 3;
    private static final int KEY_EXISTS = 5;

    private static final int PARTICLE_NULL = 0;
    private static final int PARTICLE_INTEGER = 1;
    private static final int PARTICLE_STRING = 3;
    private static final int PARTICLE_MAP = 19;
    private static final int PARTICLE_LIST = 20;

    private static final int INDEX_LIST = 1;
    private static final int INDEX_MAPKEYS = 2;
    private static final int INDEX_MAPVALUES = 3;

    /** Seconds from the Unix epoch to 2010-01-01T00:00:00Z, where record void times start. */
    private static final long VOID_TIME_EPOCH = 1262304000L;

    private final ServerSocket serverSocket;
    private final ExecutorService connections = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "aerospike-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    /** namespace -> digest -> record */
    private final Map<String, Map<ByteBuffer, StoredRecord>> namespaces = new HashMap<>();

    public AerospikeServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        connections.execute(this::accept);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        AerospikeServer server = new AerospikeServer(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("Aerospike stand-in listening on 127.0.0.1:" + server.getPort());
        // its threads are daemons: keep the JVM up until it is killed
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : sockets) {
            socket.close();
        }
        connections.shutdownNow();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                sockets.add(socket);
                connections.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Answers request after request on one socket until the client closes it. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            while (true) {
                long proto = in.readLong();
                int type = (int) (proto >>> 48) & 0xFF;
                byte[] payload = new byte[(int) (proto & 0xFFFFFFFFFFFFL)];
                in.readFully(payload);
                byte[] reply = type == PROTO_INFO ? info(payload) : message(payload);
                ByteBuffer header = ByteBuffer.allocate(8);
                header.putLong((2L << 56) | ((long) type << 48) | reply.length);
                out.write(header.array());
                out.write(reply);
                out.flush();
            }
        } catch (EOFException e) {
            // the client closed the socket
        } catch (IOException e) {
            // reset or closed by stop()
        } finally {
            sockets.remove(socket);
        }
    }

    // ---------------------------------------------------------------- info protocol

    private byte[] info(byte[] payload) {
        StringBuilder reply = new StringBuilder();
        for (String name : new String(payload, StandardCharsets.UTF_8).split("\n")) {
            String value;
            switch (name) {
            case "node":
                value = "BB9STANDIN000001";
                break;
            case "partition-generation":
                value = "1";
                break;
            default:
                // features, services and replicas-master stay empty: one node without extras, so
                // the client sends every command to it
                value = "";
            }
            reply.append(name).append('\t').append(value).append('\n');
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- messages

    private byte[] message(byte[] payload) {
        Request request = new Request(payload);
        synchronized (namespaces) {
            if ((request.info2 & INFO2_WRITE) != 0) {
                return (request.info2 & INFO2_DELETE) != 0 ? delete(request) : put(request);
            }
            if (request.fields.containsKey(FIELD_DIGEST_ARRAY)) {
                return batchGet(request);
            }
            if (request.fields.containsKey(FIELD_INDEX_RANGE)) {
                return scan(request, new Filter(request));
            }
            if (request.fields.containsKey(FIELD_DIGEST)) {
                return get(request);
            }
            return scan(request, null);
        }
    }

    private byte[] put(Request request) {
        Map<ByteBuffer, StoredRecord> records = namespace(request.string(FIELD_NAMESPACE));
        ByteBuffer digest = ByteBuffer.wrap(request.fields.get(FIELD_DIGEST));
        StoredRecord record = live(records, digest);
        // the record-exists action and the generation policy the client sends with the write
        int refused = OK;
        if (record == null && (request.info3 & (INFO3_UPDATE_ONLY | INFO3_REPLACE_ONLY)) != 0) {
            refused = KEY_NOT_FOUND;
        } else if (record != null && (request.info2 & INFO2_CREATE_ONLY) != 0) {
            refused = KEY_EXISTS;
        } else if (record != null) {
            refused = generationCheck(request, record);
        }
        if (refused != OK) {
            return header(refused, 0, 0, 0, 0, 0, 0).toByteArray();
        }
        if (record == null) {
            record = new StoredRecord();
            records.put(digest, record);
        } else if ((request.info3 & (INFO3_CREATE_OR_REPLACE | INFO3_REPLACE_ONLY)) != 0) {
            record.bins.clear();
        }
        record.set = request.string(FIELD_TABLE);
        if (request.fields.containsKey(FIELD_KEY)) {
            record.userKey = request.fields.get(FIELD_KEY);
        }
        for (Op op : request.ops) {
            if (op.type == PARTICLE_NULL) {
                record.bins.remove(op.name);
            } else {
                record.bins.put(op.name, op);
            }
        }
        record.generation++;
        // -1 never expires; 0 takes the namespace default, which here is never
        record.expiresAt = request.ttl > 0 ? System.currentTimeMillis() + request.ttl * 1000L : 0;
        if (record.bins.isEmpty()) {
            records.remove(digest);
        }
        return header(OK, 0, 0, 0, 0, 0, 0).toByteArray();
    }

    private byte[] get(Request request) {
        StoredRecord record = live(namespace(request.string(FIELD_NAMESPACE)), ByteBuffer.wrap(request.fields.get(FIELD_DIGEST)));
        if (record == null) {
            return header(KEY_NOT_FOUND, 0, 0, 0, 0, 0, 0).toByteArray();
        }
        // Every stored bin is sent back, whatever bin names or no-bin-data read the client asked
        // for; a real server returns only the bins requested.
        ByteArrayOutputStream reply = header(OK, 0, record.generation, record.voidTime(), 0, 0, record.bins.size());
        writeBins(reply, record);
        return reply.toByteArray();
    }

    private byte[] delete(Request request) {
        Map<ByteBuffer, StoredRecord> records = namespace(request.string(FIELD_NAMESPACE));
        ByteBuffer digest = ByteBuffer.wrap(request.fields.get(FIELD_DIGEST));
        StoredRecord record = live(records, digest);
        int result = record == null ? KEY_NOT_FOUND : generationCheck(request, record);
        if (result == OK) {
            records.remove(digest);
        }
        return header(result, 0, 0, 0, 0, 0, 0).toByteArray();
    }

    /** GENERATION_ERROR when the write's generation policy refuses the existing record, else OK. */
    private static int generationCheck(Request request, StoredRecord record) {
        if ((request.info2 & INFO2_GENERATION) != 0 && request.generation != record.generation) {
            return GENERATION_ERROR;
        }
        if ((request.info2 & INFO2_GENERATION_GT) != 0 && request.generation <= record.generation) {
            return GENERATION_ERROR;
        }
        return OK;
    }

    /** Batch-direct: one message per digest, in request order, then the end marker. */
    private byte[] batchGet(Request request) {
        String namespace = request.string(FIELD_NAMESPACE);
        Map<ByteBuffer, StoredRecord> records = namespace(namespace);
        byte[] digests = request.fields.get(FIELD_DIGEST_ARRAY);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        for (int offset = 0; offset + 20 <= digests.length; offset += 20) {
            byte[] digest = Arrays.copyOfRange(digests, offset, offset + 20);
            StoredRecord record = live(records, ByteBuffer.wrap(digest));
            if (record == null) {
                writeBytes(reply, header(KEY_NOT_FOUND, 0, 0, 0, 0, 2, 0));
                writeField(reply, FIELD_NAMESPACE, namespace.getBytes(StandardCharsets.UTF_8));
                writeField(reply, FIELD_DIGEST, digest);
            } else {
                writeBytes(reply, header(OK, 0, record.generation, record.voidTime(), 0, 2, record.bins.size()));
                writeField(reply, FIELD_NAMESPACE, namespace.getBytes(StandardCharsets.UTF_8));
                writeField(reply, FIELD_DIGEST, digest);
                // As in get, all bins go back regardless of the bin names in the batch request,
                // where a real server would send only those asked for.
                writeBins(reply, record);
            }
        }
        writeBytes(reply, header(OK, INFO3_LAST, 0, 0, 0, 0, 0));
        return reply.toByteArray();
    }

    /** Scan (filter null) or query: every live record of the namespace and set that matches. */
    private byte[] scan(Request request, Filter filter) {
        String namespace = request.string(FIELD_NAMESPACE);
        String set = request.string(FIELD_TABLE);
        Map<ByteBuffer, StoredRecord> records = namespace(namespace);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        for (ByteBuffer digest : new ArrayList<>(records.keySet())) {
            StoredRecord record = live(records, digest);
            if (record == null || (set != null && !set.equals(record.set)) || (filter != null && !filter.matches(record))) {
                continue;
            }
            int fields = 2 + (record.set != null ? 1 : 0) + (record.userKey != null ? 1 : 0);
            writeBytes(reply, header(OK, 0, record.generation, record.voidTime(), 0, fields, record.bins.size()));
            writeField(reply, FIELD_NAMESPACE, namespace.getBytes(StandardCharsets.UTF_8));
            if (record.set != null) {
                writeField(reply, FIELD_TABLE, record.set.getBytes(StandardCharsets.UTF_8));
            }
            writeField(reply, FIELD_DIGEST, digest.array());
            if (record.userKey != null) {
                writeField(reply, FIELD_KEY, record.userKey);
            }
            // Scans and queries also return every bin, ignoring any bin list or no-bin-data flag
            // in the request, unlike a real server.
            writeBins(reply, record);
        }
        writeBytes(reply, header(OK, INFO3_LAST, 0, 0, 0, 0, 0));
        return reply.toByteArray();
    }

    private Map<ByteBuffer, StoredRecord> namespace(String name) {
        // A real server refuses a namespace it is not configured with; here any name gets an empty
        // map that lasts as long as the server.
        return namespaces.computeIfAbsent(name, n -> new HashMap<>());
    }

    /** The record under digest, or null when there is none or it has expired (then it is removed). */
    private static StoredRecord live(Map<ByteBuffer, StoredRecord> records, ByteBuffer digest) {
        StoredRecord record = records.get(digest);
        if (record != null && record.expiresAt != 0 && record.expiresAt <= System.currentTimeMillis()) {
            records.remove(digest);
            return null;
        }
        return record;
    }

    // ---------------------------------------------------------------- encoding

    private static ByteArrayOutputStream header(int resultCode, int info3, int generation, int voidTime, int batchIndex,
            int fieldCount, int opCount) {
        ByteBuffer header = ByteBuffer.allocate(22);
        header.put((byte) 22).put((byte) 0).put((byte) 0).put((byte) info3).put((byte) 0).put((byte) resultCode);
        header.putInt(generation).putInt(voidTime).putInt(batchIndex);
        header.putShort((short) fieldCount).putShort((short) opCount);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array(), 0, 22);
        return out;
    }

    private static void writeBytes(ByteArrayOutputStream out, ByteArrayOutputStream part) {
        byte[] bytes = part.toByteArray();
        out.write(bytes, 0, bytes.length);
    }

    private static void writeField(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(ByteBuffer.allocate(5).putInt(data.length + 1).put((byte) type).array(), 0, 5);
        out.write(data, 0, data.length);
    }

    private static void writeBins(ByteArrayOutputStream out, StoredRecord record) {
        for (Op bin : record.bins.values()) {
            byte[] name = bin.name.getBytes(StandardCharsets.UTF_8);
            ByteBuffer op = ByteBuffer.allocate(8).putInt(4 + name.length + bin.value.length);
            op.put((byte) OP_READ).put((byte) bin.type).put((byte) 0).put((byte) name.length);
            out.write(op.array(), 0, 8);
            out.write(name, 0, name.length);
            out.write(bin.value, 0, bin.value.length);
        }
    }

    // ---------------------------------------------------------------- model

    private static final class StoredRecord {
        String set;
        byte[] userKey;
        final Map<String, Op> bins = new LinkedHashMap<>();
        int generation;
        long expiresAt;

        int voidTime() {
            return expiresAt == 0 ? 0 : (int) (expiresAt / 1000 - VOID_TIME_EPOCH);
        }
    }

    /** An operation of a request; as a stored bin its particle type and bytes stay untouched. */
    private static final class Op {
        final int type;
        final String name;
        final byte[] value;

        Op(int type, String name, byte[] value) {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }

    /** A parsed type-3 request: header flags, fields by type, operations. */
    private static final class Request {
        final int info2;
        final int info3;
        final int generation;
        final int ttl;
        final Map<Integer, byte[]> fields = new HashMap<>();
        final List<Op> ops = new ArrayList<>();

        Request(byte[] payload) {
            ByteBuffer buffer = ByteBuffer.wrap(payload);
            info2 = payload[2] & 0xFF;
            info3 = payload[3] & 0xFF;
            generation = buffer.getInt(6);
            ttl = buffer.getInt(10);
            int fieldCount = buffer.getShort(18) & 0xFFFF;
            int opCount = buffer.getShort(20) & 0xFFFF;
            buffer.position(payload[0]);
            for (int i = 0; i < fieldCount; i++) {
                byte[] data = new byte[buffer.getInt() - 1];
                int type = buffer.get();
                buffer.get(data);
                fields.put(type, data);
            }
            for (int i = 0; i < opCount; i++) {
                int size = buffer.getInt();
                // The operation type byte is skipped, so every write operation is stored as a
                // plain value: an increment, append, prepend or touch overwrites the bin here
                // instead of changing it as a real server would.
                buffer.get();
                int particleType = buffer.get();
                buffer.get();
                byte[] name = new byte[buffer.get() & 0xFF];
                buffer.get(name);
                byte[] value = new byte[size - 4 - name.length];
                buffer.get(value);
                ops.add(new Op(particleType, new String(name, StandardCharsets.UTF_8), value));
            }
        }

        String string(int field) {
            byte[] data = fields.get(field);
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The query's index range (one filter) and collection type, applied as a real server would. */
    private static final class Filter {
        final int collection;
        final String bin;
        final int type;
        final byte[] begin;
        final byte[] end;

        Filter(Request request) {
            byte[] indexType = request.fields.get(FIELD_INDEX_TYPE);
            collection = indexType == null ? 0 : indexType[0];
            ByteBuffer range = ByteBuffer.wrap(request.fields.get(FIELD_INDEX_RANGE));
            range.get(); // filter count: the client sends one
            byte[] name = new byte[range.get() & 0xFF];
            range.get(name);
            bin = new String(name, StandardCharsets.UTF_8);
            type = range.get();
            begin = new byte[range.getInt()];
            range.get(begin);
            end = new byte[range.getInt()];
            range.get(end);
        }

        boolean matches(StoredRecord record) {
            Op value = record.bins.get(bin);
            if (value == null) {
                return false;
            }
            if (collection == 0) {
                if (value.type != type) {
                    return false;
                }
                return type == PARTICLE_INTEGER ? inRange(ByteBuffer.wrap(value.value).getLong())
                        : Arrays.equals(value.value, begin);
            }
            int wanted = collection == INDEX_LIST ? PARTICLE_LIST : PARTICLE_MAP;
            if (value.type != wanted) {
                return false;
            }
            MsgPack pack = new MsgPack(value.value);
            int count = collection == INDEX_LIST ? pack.arrayHeader() : pack.mapHeader();
            for (int i = 0; i < count; i++) {
                if (collection == INDEX_MAPVALUES) {
                    pack.skip();
                }
                if (elementMatches(pack)) {
                    return true;
                }
                if (collection == INDEX_MAPKEYS) {
                    pack.skip();
                }
            }
            return false;
        }

        /** Reads one element and tells whether it matches; the reader ends after the element. */
        private boolean elementMatches(MsgPack pack) {
            int start = pack.position;
            Long number = pack.integer();
            if (number != null) {
                return type == PARTICLE_INTEGER && inRange(number);
            }
            pack.position = start;
            byte[] raw = pack.raw();
            if (raw != null) {
                return type == PARTICLE_STRING && raw[0] == PARTICLE_STRING
                        && Arrays.equals(Arrays.copyOfRange(raw, 1, raw.length), begin);
            }
            pack.position = start;
            pack.skip();
            return false;
        }

        private boolean inRange(long number) {
            return ByteBuffer.wrap(begin).getLong() <= number && number <= ByteBuffer.wrap(end).getLong();
        }
    }

    /** Just enough of a msgpack reader to walk the top level of a list or map bin. */
    private static final class MsgPack {
        final ByteBuffer buffer;
        int position;

        MsgPack(byte[] data) {
            buffer = ByteBuffer.wrap(data);
        }

        private int next() {
            return buffer.get(position++) & 0xFF;
        }

        private long unsigned(int bytes) {
            long value = 0;
            for (int i = 0; i < bytes; i++) {
                value = (value << 8) | next();
            }
            return value;
        }

        int arrayHeader() {
            int b = next();
            return b >= 0x90 && b <= 0x9f ? b & 0x0f : (int) unsigned(b == 0xdc ? 2 : 4);
        }

        int mapHeader() {
            int b = next();
            return b >= 0x80 && b <= 0x8f ? b & 0x0f : (int) unsigned(b == 0xde ? 2 : 4);
        }

        /** An integer element, or null (position undefined) when the element is something else. */
        Long integer() {
            int b = next();
            if (b <= 0x7f) {
                return (long) b;
            }
            if (b >= 0xe0) {
                return (long) (byte) b;
            }
            switch (b) {
            case 0xcc: return unsigned(1);
            case 0xcd: return unsigned(2);
            case 0xce: return unsigned(4);
            case 0xcf: return unsigned(8);
            case 0xd0: return (long) (byte) unsigned(1);
            case 0xd1: return (long) (short) unsigned(2);
            case 0xd2: return (long) (int) unsigned(4);
            case 0xd3: return unsigned(8);
            default: return null;
            }
        }

        /** A raw (string or bytes) element, or null (position undefined) when it is something else. */
        byte[] raw() {
            int b = next();
            int length;
            if (b >= 0xa0 && b <= 0xbf) {
                length = b & 0x1f;
            } else if (b == 0xda) {
                length = (int) unsigned(2);
            } else if (b == 0xdb) {
                length = (int) unsigned(4);
            } else {
                return null;
            }
            byte[] raw = new byte[length];
            for (int i = 0; i < length; i++) {
                raw[i] = (byte) next();
            }
            return raw;
        }

        /** Steps over one element, nested ones included. */
        void skip() {
            int start = position;
            if (integer() != null) {
                return;
            }
            position = start;
            if (raw() != null) {
                return;
            }
            position = start;
            int b = next();
            if ((b >= 0x90 && b <= 0x9f) || b == 0xdc || b == 0xdd) {
                position = start;
                for (int i = arrayHeader(); i > 0; i--) {
                    skip();
                }
            } else if ((b >= 0x80 && b <= 0x8f) || b == 0xde || b == 0xdf) {
                position = start;
                for (int i = mapHeader() * 2; i > 0; i--) {
                    skip();
                }
            } else if (b == 0xca) {
                position += 4;
            } else if (b == 0xcb) {
                position += 8;
            }
            // nil, false and true are one byte
        }
    }
}
