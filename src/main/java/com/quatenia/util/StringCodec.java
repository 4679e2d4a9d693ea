package com.quatenia.util;

/**
 * Encodes and decodes string data.
 */
public class StringCodec {
	
	// The seeds 1597 and 2584 are consecutive Fibonacci numbers; later terms
	// of the sequence are reduced modulo 4151.
	
	/**
	 * Encodes the specified string using the letters A to Y.
	 * 
	 * @param input the input
	 * @return the encoded string
	 */
	public static String encodeLetters(String input) {
		
		// Each character becomes four base-25 digits (max 25^4 = 390625)
		
		StringBuilder result = new StringBuilder();
		
		// The encoder and decoder must start from the same pair. The first multiplier is (1597 +
		// 2584) % 4151 = 30.
		int a = 1597;
		int b = 2584;
		int h = 0;
		int g = 25;
		
		for (int i = 0; i < input.length(); i++) {
		
			// h is at most 4150, so characters 32 to 126 always fit in four digits: 94 * 4150 + 1
			// = 390101 < 390625.
			h = (a + b) % 4151;
			
			// A zero multiplier would erase the character and make the decoder divide by zero.
			if (h == 0) {
				h++;
			}
			
			// Example: 'A' with h = 30 gives 33 * 30 + 1 = 991, which becomes the digits 16, 14,
			// 1, 0, written "QOBA".
			int value = (((int) input.charAt(i) - 32) * h) + 1;
			
			String result_i = "";
			
			// Base 25
			
			for (int c = 0; c < 4; c ++) {
				result_i += (char) (value % g + 65);
				value = value / g;
			}
	
			result.append(result_i);
			
			a = b;
			b = h;
	
		}
		
		// The whole encoded string is reversed.
		
		return result.reverse().toString();
	
	}
	
	/**
	 * Decodes a string produced by {@link #encodeLetters(String)}.
	 * 
	 * @param input the input
	 * @return the decoded string
	 */
	public static String decodeLetters(String input) {
		
		StringBuilder result = new StringBuilder();
		
		int g = 25;
		int i = input.length() - 1;
		int a = 1597;
		int b = 2584;
		int h = 0;
		
		// Groups are read from the end, so the first character comes out first. Fewer than four
		// leftover leading characters are ignored.
		while (i >= 3) {
			
			int exp = 1;
			int value = 0;
			
			// Read four base-25 digits
			
			for (int c = 0; c <= 3; c++) {
				value += ((int) input.charAt(i - c) - 65) * exp;
				exp *= g;
			}

			// Must advance exactly like the encoder, or every later character decodes with the
			// wrong multiplier.
			h = (b + a) % 4151;
			
			if (h == 0) {
				h++;
			}
			
			// Undoes the encoding: (991 - 1) / 30 + 32 = 65, which is 'A'.
			char result_i = (char) (((value - 1) / h + 32));
			
			result.append(result_i);
			
			i -= 4;
			
			a = b;
			b = h;
	
		}
		
		return result.toString();
	}
	
	/**
	 * Encodes the specified string by shifting each character with a running
	 * Fibonacci-like sequence.
	 * 
	 * @param input the input
	 * @return the encoded string
	 */
	public static String encodeChars(String input) {
		
		int a = 9;
		int b = 14;
		int h = 0;
		
		StringBuilder result = new StringBuilder();
		
		for (int i = 0; i < input.length(); i++) {
			
			int a2 = a;
			int b2 = b;
			
			a = b;
			b = a2 + b2;
			
			// Lowering both terms keeps b2 at most 1e9, so a2 + b2 stays under 2e9 and within int
			// range.
			if (b2 > 500000000) {
				
				a = b2 - 500000000;
				b = b - 500000000;
			
			}
			
			h = input.charAt(i) - 32 - b % 95;
			
			// For input 32 to 126, h starts in -94 to 94 and always ends in 31 to 126.
			if (h < -64) {
				h += 190;
			} else if (h < 32) {
				h += 95;
			}
			
			result.append((char) (h));
			
		}
		
		return result.toString();
	}

}
