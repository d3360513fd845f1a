/*
 * Converts between bytes and standard Base64 text, using the 64-character alphabet that ends in
 * '+' and '/'. encode packs every three bytes into four characters and pads a final one or two
 * bytes with '='. decodeTo maps each character through decodeChar, rebuilds bytes from
 * four-character groups and writes them to a stream. decode gathers that stream into an array.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {
   public static final char[] ALPHABET;

   static {
      ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
   }

   /**
    * Maps one alphabet character to its 6-bit value: 'A'–'Z' give 0–25, 'a'–'z' give 26–51 and
    * '0'–'9' give 52–61. '=' maps to 0 so that a padded group can still be combined, and any other
    * character throws.
    */
   public static int decodeChar(char c) {
      if (c >= 'A' && c <= 'Z') {
         return c - 'A';
      } else if (c >= 'a' && c <= 'z') {
         return c - 'a' + 26;
      } else if (c >= '0' && c <= '9') {
         return c - '0' + 26 + 26;
      } else {
         switch(c) {
         case '+':
            return 62;
         case '/':
            return 63;
         case '=':
            return 0;
         default:
            throw new RuntimeException("unexpected code: " + c);
         }
      }
   }

   public static String encode(byte[] data) {
      int length = data.length;
      StringBuffer buffer = new StringBuffer(data.length * 3 / 2);
      int index = 0;

      int last;
      // Each pass advances three bytes (the index += 2 below plus the loop's ++index). The loop
      // stops once fewer than three bytes remain, so index ends at length, length-1 or length-2.
      for(last = length - 3; index <= last; ++index) {
         // Masking with 255 turns each signed byte into 0–255 before it is shifted into a 24-bit
         // group, which is then cut into four 6-bit alphabet indices.
         int triple = (255 & data[index]) << 16 | (255 & data[index + 1]) << 8 | 255 & data[index + 2];
         buffer.append(ALPHABET[triple >> 18 & 63]);
         buffer.append(ALPHABET[triple >> 12 & 63]);
         buffer.append(ALPHABET[triple >> 6 & 63]);
         buffer.append(ALPHABET[triple & 63]);
         index += 2;
      }

      // remaining one or two bytes are padded with '='
      // Two leftover bytes give three characters and one '='. For "Ma" (0x4D, 0x61) bits is
      // 0x4D6100, giving "TWE=".
      if (index == length - 2) {
         int bits = (data[index] & 255) << 16 | (255 & data[index + 1]) << 8;
         buffer.append(ALPHABET[bits >> 18 & 63]);
         buffer.append(ALPHABET[bits >> 12 & 63]);
         buffer.append(ALPHABET[bits >> 6 & 63]);
         buffer.append("=");
      } else if (index == length - 1) {
         int bits = (data[index] & 255) << 16;
         buffer.append(ALPHABET[bits >> 18 & 63]);
         buffer.append(ALPHABET[bits >> 12 & 63]);
         buffer.append("==");
      }
      return buffer.toString();
   }

   public static void decodeTo(String source, OutputStream out) throws IOException {
      int length = source.length();
      int index = 0;

      // Whitespace is skipped only between four-character groups, and each group must be complete
      // or charAt throws past the end. For "TWE=", bits is 0x4D6100, so 0x4D and 0x61 are written
      // and the '=' in the fourth position ends decoding.
      do {
         // skip whitespace and control characters
         while(index < length && source.charAt(index) <= ' ') {
            ++index;
         }

         if (index == length) {
            return;
         }

         int first = decodeChar(source.charAt(index)) << 18;
         int second = decodeChar(source.charAt(index + 1));
         int bits = first + (second << 12);
         int third = decodeChar(source.charAt(index + 2));
         bits += third << 6;
         int fourth = decodeChar(source.charAt(index + 3));
         bits += fourth;
         int value = bits >> 16 & 255;
         out.write(value);
         // A '=' in the third position means the group held one byte, so decoding returns here and
         // any text after it is ignored.
         if (source.charAt(index + 2) == '=') {
            return;
         }

         value = bits >> 8 & 255;
         out.write(value);
         if (source.charAt(index + 3) == '=') {
            return;
         }

         value = bits & 255;
         out.write(value);
         index += 4;
      } while(index != length);

   }

   public static byte[] decode(String source) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
         // The checked IOException from the stream contract is rethrown unchecked, so callers of
         // decode need no throws clause.
         decodeTo(source, stream);
      } catch (IOException e) {
         throw new RuntimeException();
      }

      byte[] bytes = stream.toByteArray();

      try {
         stream.close();
      } catch (IOException e) {
         System.err.println("Error while decoding BASE64: " + e.toString());
      }

      return bytes;
   }

}
