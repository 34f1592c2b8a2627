/*
 * Builds a small FLAC stream by hand and drives FlacMetadataReader and FlacFrameReader through it:
 * the leading ID3 tag, the fLaC marker, the metadata blocks and then the first frame header. All
 * steps share one ExtractorInput, so each position check depends on the steps before it.
 */
package flac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.FlacStreamMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlacReaderTest {

  /** An ID3 tag with one TIT2 frame, "fLaC", stream info (44.1 kHz, 2 x 16 bit, 4096-sample
   * blocks), a last seek table with one point and one placeholder, then a frame header (frame 3). */
  private static byte[] stream() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // An ID3v2.4 header with a syncsafe size of 13, then one 13-byte TIT2 frame holding UTF-8
    // "Hi": 23 bytes in all.
    out.writeBytes(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 13, 'T', 'I', 'T', '2', 0, 0, 0, 3, 0, 0, 3, 'H', 'i'});
    out.writeBytes(new byte[] {'f', 'L', 'a', 'C', 0, 0, 0, 34});
    // STREAMINFO has block sizes 4096 and 4096 and zero frame sizes. Then comes one 64-bit field
    // holding a 20-bit sample rate, 3 bits of channels minus one, 5 bits of bits-per-sample minus
    // one and 36 bits of total samples. The MD5 stays zero.
    out.writeBytes(ByteBuffer.allocate(34).putShort((short) 4096).putShort((short) 4096).putShort(8, (short) 0)
        .putLong(10, (44100L << 44) | (1L << 41) | (15L << 36) | 1000).array());
    // Header byte 0x83 sets the last-block flag with type 3: a seek table of two 18-byte points.
    out.writeBytes(new byte[] {(byte) 0x83, 0, 0, 36});
    out.writeBytes(ByteBuffer.allocate(36).putLong(4096).putLong(500).putShort((short) 4096).putLong(-1).array());
    byte[] frame = {(byte) 0xFF, (byte) 0xF8, (byte) 0xC9, 0x18, 3, 0};
    // CRC-8 over the first five header bytes.
    frame[5] = (byte) Util.crc8(frame, 0, 5, 0);
    out.writeBytes(frame);
    return out.toByteArray();
  }

  private static ExtractorInput input(byte[] data) {
    ByteArrayInputStream in = new ByteArrayInputStream(data);
    return new DefaultExtractorInput((buffer, offset, length) -> in.read(buffer, offset, length), 0, data.length);
  }

  @Test
  public void readsId3MarkerMetadataBlocksAndFrameHeader() throws Exception {
    ExtractorInput input = input(stream());
    Metadata peeked = FlacMetadataReader.peekMetadata(input, true);
    assertEquals(0, input.getPosition());
    assertEquals(peeked, FlacMetadataReader.readMetadata(input, true));
    // The peek above left the position at 0, while readMetadata consumed exactly the 23 ID3 bytes.
    assertEquals(23, input.getPosition());
    assertTrue(FlacMetadataReader.peekStreamMarker(input));
    FlacMetadataReader.checkStreamMarker(input);

    FlacMetadataReader.MetadataHolder holder = new FlacMetadataReader.MetadataHolder(null);
    // Returns whether the block just read was flagged last: false for stream info, true for the
    // seek table.
    assertFalse(FlacMetadataReader.readMetadataBlock(input, holder));
    assertTrue(FlacMetadataReader.readMetadataBlock(input, holder));
    FlacStreamMetadata info = holder.metadata;
    assertEquals(44100, info.sampleRate);
    assertEquals(2, info.channels);
    assertEquals(16, info.bitsPerSample);
    assertEquals(1000, info.totalSamples);
    // The placeholder point, whose sample number has every bit set, is not kept.
    assertArrayEquals(new long[] {4096}, info.seekTable.pointSampleNumbers);
    assertArrayEquals(new long[] {500}, info.seekTable.pointOffsets);

    int marker = FlacMetadataReader.readFrameSyncCode(input);
    assertEquals(0xFFF8, marker);
    // Blocking is fixed, so the first sample is frame number 3 times the 4096-sample block: 12288.
    assertEquals(3 * 4096, FlacFrameReader.readFirstSampleNumber(input, info));
    FlacFrameReader.TimestampHolder sample = new FlacFrameReader.TimestampHolder();
    assertTrue(FlacFrameReader.peekFrameHeader(input, info, marker, sample));
    assertEquals(3 * 4096, sample.value);
    assertEquals(0, input.getPeekPosition() - input.getPosition());

    // The reads above leave the position at the frame's first byte, so these six bytes are the
    // whole header from sync code to CRC.
    byte[] header = new byte[6];
    input.readFully(header, 0, 6);
    header[3] = 0x08; // one channel: no longer this stream's
    assertFalse(FlacFrameReader.parseFrameHeader(new ParsableByteArray(header), info, marker, sample));
    header[3] = 0x18;
    header[5]++; // wrong CRC
    assertFalse(FlacFrameReader.parseFrameHeader(new ParsableByteArray(header), info, marker, sample));
    // Block size code 7 takes a 16-bit value from the header's tail and adds one: 0x012B is 299,
    // giving 300.
    assertEquals(300, FlacFrameReader.getBlockSize(new ParsableByteArray(new byte[] {0x01, 0x2B}), 7));
  }
}
