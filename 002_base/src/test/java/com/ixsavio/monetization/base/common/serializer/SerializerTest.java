/*
 * Checks the four Serializer beans from the shared context, SerializerType lookup by code, the
 * utils JsonSerializer, and the Kafka serializer, deserializer and decoder classes. Each codec
 * must turn a tagged Price and a MonetizationEvent into bytes and back into an equal object.
 * Unreadable input must raise SerializationException from the beans and RuntimeException from the
 * utils class. The Kafka decoders and deserializers are expected to return null on null or broken
 * input instead. Price gives every codec the same model: tagged fields, a public no-argument
 * constructor and value equality.
 */
package com.ixsavio.monetization.base.common.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.dyuproject.protostuff.Tag;
import com.ixsavio.monetization.base.Contexts;
import com.ixsavio.monetization.base.common.serializer.exception.SerializationException;
import com.ixsavio.monetization.base.queue.common.EventType;
import com.ixsavio.monetization.base.queue.common.MonetizationEvent;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.JacksonDecoder;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.JacksonDeserializer;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.JsonDeserializer;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.JsonSerializer;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.ProtoStuffDecoder;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.ProtoStuffDeserializer;
import com.ixsavio.monetization.base.queue.common.kafka.serializer.ProtoStuffSerializer;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Job 14: the Serializer beans, SerializerType codes, utils.JsonSerializer and the Kafka codecs.
 */
public class SerializerTest {

    /** A protostuff-tagged model, as the callers' models are. */
    public static class Price implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The tags fix the protostuff field numbers at 1 and 2. The fields are public and have no
         * getters, so every codec must read them as fields.
         */
        @Tag(1)
        public String supc;
        @Tag(2)
        public long amount;

        /**
         * The public no-argument constructor lets a codec create an empty Price and then fill in
         * its fields.
         */
        public Price() {
        }

        Price(String supc, long amount) {
            this.supc = supc;
            this.amount = amount;
        }

        @Override
        public boolean equals(Object other) {
            // Value equality on both fields is what lets assertEquals match a decoded Price
            // against the original. The instanceof check also makes equals false for null or for
            // any other class.
            return other instanceof Price && Objects.equals(supc, ((Price) other).supc) && amount == ((Price) other).amount;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal prices hash alike.
            return Objects.hash(supc, amount);
        }
    }

    private static AnnotationConfigApplicationContext context;

    @BeforeClass
    public static void start() {
        // No extra properties are needed, because these tests only look up beans and never reach a
        // server.
        context = Contexts.start();
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    private static MonetizationEvent<String> event() {
        // A fixed type, JSON, data and timestamp make each call equal to the last, so a decoded
        // event can be compared with a new one.
        MonetizationEvent<String> event = new MonetizationEvent<String>(EventType.mtz_cocofs_fm, "{\"fm\":\"DROPSHIP\"}", 1700000000000L);
        event.setEventData("DROPSHIP");
        return event;
    }

    @Test
    public void everySerializerBeanRoundTripsEventsAndTaggedModels() {
        // Each bean is fetched by name, and that name is the assertion message, so a failure shows
        // which bean broke. Prices go through three pairs of methods: serialize with deserialize,
        // serialize with deserializeObject, and doSerialize with doDeserialize.
        for (String name : Arrays.asList("jacksonSerializer", "protoStuffSerializer", "fastSerializer", "gsonSerializer")) {
            Serializer serializer = context.getBean(name, Serializer.class);
            Price price = new Price("SUPC1", 499);
            assertEquals(name, price, serializer.deserialize(Price.class, serializer.serialize(Price.class, price)));
            assertEquals(name, price, serializer.deserializeObject(Price.class, serializer.serialize(Price.class, price)));
            assertEquals(name, price, serializer.doDeserialize(Price.class, serializer.doSerialize(price)));
            // Events are checked only through deserializeObject and doDeserialize; the plain
            // deserialize pair is exercised with Price alone.
            assertEquals(name, event(), serializer.deserializeObject(MonetizationEvent.class, serializer.serialize(MonetizationEvent.class, event())));
            assertEquals(name, event(), serializer.doDeserialize(MonetizationEvent.class, serializer.doSerialize(event())));
        }
    }

    @Test
    public void unreadableInputThrowsSerializationException() {
        // Protostuff is left out of this loop and is checked on its own below with different
        // bytes.
        for (String name : Arrays.asList("jacksonSerializer", "gsonSerializer", "fastSerializer")) {
            Serializer serializer = context.getBean(name, Serializer.class);
            assertThrows(name, SerializationException.class, () -> serializer.deserializeObject(Price.class, "{not json".getBytes(StandardCharsets.UTF_8)));
        }
        // The Gson bean's doDeserialize takes a String, and a JSON array cut short must fail the
        // same way as bad bytes do.
        assertThrows(SerializationException.class, () -> context.getBean("gsonSerializer", Serializer.class).doDeserialize(Price.class, "[1,"));
        Serializer jackson = context.getBean("jacksonSerializer", Serializer.class);
        assertThrows(SerializationException.class, () -> jackson.deserialize(Price.class, "{not json".getBytes(StandardCharsets.UTF_8)));
        // a bean with no properties is one Jackson cannot write
        assertThrows(SerializationException.class, () -> jackson.serialize(Object.class, new Object()));
        assertThrows(SerializationException.class, () -> context.getBean("protoStuffSerializer", Serializer.class).deserializeObject(Price.class, new byte[] { 10, 99 }));
    }

    @Test
    public void serializerTypesAreFoundByTheirCode() {
        // Lookup matches codes without regard to case: json, FST, protostuff and Gson all resolve.
        // The enum name JACKSON is not a code and gives null, and a null code also gives null
        // rather than an exception.
        assertSame(SerializerType.JACKSON, SerializerType.getSerializerType("json"));
        assertSame(SerializerType.FAST_SERIALIZER, SerializerType.getSerializerType("FST"));
        assertSame(SerializerType.PROTOSTUFF_SERIALIZER, SerializerType.getSerializerType("protostuff"));
        assertSame(SerializerType.GSON_SERIALIZER, SerializerType.getSerializerType("Gson"));
        assertNull(SerializerType.getSerializerType("JACKSON"));
        assertNull(SerializerType.getSerializerType(null));
    }

    @Test
    public void utilsJsonSerializerRoundTrips() {
        // The fully qualified name is needed because the imported JsonSerializer is the Kafka one.
        com.ixsavio.monetization.base.utils.JsonSerializer json = new com.ixsavio.monetization.base.utils.JsonSerializer();
        assertEquals(new Price("SUPC1", 5), json.doDeserialize(json.doSerialize(new Price("SUPC1", 5)), Price.class));
        // The output keeps the declaration order, supc then amount, and has no spaces, so the
        // exact string can be compared.
        assertEquals("{\"supc\":\"SUPC1\",\"amount\":5}", json.doSerializeToString(new Price("SUPC1", 5)));
        // Unlike the Serializer beans, this class takes the bytes first and the class second, and
        // broken input surfaces as a RuntimeException.
        assertThrows(RuntimeException.class, () -> json.doDeserialize("{".getBytes(StandardCharsets.UTF_8), Price.class));
    }

    @Test
    public void kafkaCodecsRoundTripTheirClass() {
        Price price = new Price("SUPC1", 499);
        // The topic argument is required by the Kafka serializer signature, but any name works
        // because each round trip here uses the same one.
        byte[] protostuff = new ProtoStuffSerializer<Price>(Price.class).serialize("topic", price);
        assertEquals(price, new ProtoStuffDeserializer<Price>(Price.class).deserialize("topic", protostuff));
        assertEquals(price, new ProtoStuffDecoder<Price>(Price.class).fromBytes(protostuff));

        // One JSON payload is read back by three readers: JsonDeserializer, JacksonDeserializer
        // and JacksonDecoder.
        byte[] json = new JsonSerializer<Price>().serialize("topic", price);
        assertEquals(price, new JsonDeserializer<Price>(Price.class).deserialize("topic", json));
        assertEquals(price, new JacksonDeserializer<Price>(Price.class).deserialize("topic", json));
        assertEquals(price, new JacksonDecoder<Price>(Price.class).fromBytes(json));
        assertEquals(event(), new JacksonDecoder<MonetizationEvent>(MonetizationEvent.class)
                .fromBytes(new JsonSerializer<MonetizationEvent>().serialize("topic", event())));

        // A null value gives null bytes, broken JSON in the decoder gives null, and null bytes
        // into the protostuff decoder and deserializer give null, all without an exception.
        assertNull(new JsonSerializer<Price>().serialize("topic", null));
        assertNull(new JacksonDecoder<Price>(Price.class).fromBytes("{".getBytes(StandardCharsets.UTF_8)));
        assertNull(new ProtoStuffDecoder<Price>(Price.class).fromBytes(null));
        assertNull(new ProtoStuffDeserializer<Price>(Price.class).deserialize("topic", null));
    }
}
