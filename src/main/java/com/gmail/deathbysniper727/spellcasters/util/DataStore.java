package com.gmail.deathbysniper727.spellcasters.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every player's values in one list, saved to a text file one value a line. A player's
 * record is sixteen values in a row starting at the name, as Listen.onPlayerJoin adds them.
 */
public class DataStore {
	
	private File file;
	private List<String> values = new ArrayList<String>();
	
	public DataStore(File file) {
		this.file = file;
	}
	
	//Reads the values back in the order they were saved; with no file yet the store stays empty
	public void load() {
		values.clear();
		if(!file.exists()) {
			return;
		}
		try(BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			while((line = in.readLine()) != null) {
				values.add(line);
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	//Writes all values to the file, one a line
	public void save() {
		try(PrintWriter out = new PrintWriter(file)) {
			for(String value : values) {
				out.println(value);
			}
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	public void add(String value) {
		values.add(value);
	}
	
	public boolean contains(String value) {
		return getPlayerIndex(value) != -1;
	}
	
	//Looks for the name only where a record starts
	public int getPlayerIndex(String name) {
		for(int i = 0; i < values.size(); i += 16) {
			if(values.get(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}
	
	public int getVal(int index) {
		return Integer.parseInt(values.get(index));
	}
	
	public void setVal(int value, int index) {
		values.set(index, String.valueOf(value));
	}
}
