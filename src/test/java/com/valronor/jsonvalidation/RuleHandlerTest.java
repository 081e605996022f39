/*
 * Tests RuleHandler end to end and compares the reported codes and locations. validateFile writes
 * a sample document to a temporary file, then runs load, readYaml, loadJson and invokeChecks in
 * that order. Validating a file reports the configured check codes and then JTST002 for value
 * combinations the YAML rules do not list. Validating a plain string reports the configured check
 * codes only.
 */
package com.valronor.jsonvalidation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuleHandlerTest {
	@TempDir
	Path dir;

	static final String SAMPLE = "{'id': 'doi:10.1000/x1', 'title': 'T', 'publicationType': 'journal-article',"
			+ " 'url': 'https://example.org/x1', 'contributors': ["
			+ "{'name': 'Ada', 'role': 'author', 'sequence': 'first'},"
			+ "{'name': 'Ben ', 'role': 'editor', 'sequence': 'additional'}]}";

	private JsonErrorListener validateFile(String json, String schema) throws Exception {
		File file = dir.resolve("input.json").toFile();
		// SAMPLE is written with single quotes for readability, so they are turned into double
		// quotes here to make valid JSON before the file is written.
		Files.writeString(file.toPath(), json.replace('\'', '"'));
		JsonErrorListener listener = new JsonErrorListener();
		RuleHandler ruleHandler = new RuleHandler();
		ruleHandler.load();
		ruleHandler.readYaml();
		ruleHandler.loadJson(file, listener);
		ruleHandler.invokeChecks(file, listener, null, schema);
		return listener;
	}

	private static List<String> codes(JsonErrorListener listener) {
		return listener.getErrors().stream().map(JsonErrorListener.JsonError::getCode).collect(Collectors.toList());
	}

	@Test
	void validatesAFileWithConfiguredChecksThenJtst002() throws Exception {
		JsonErrorListener listener = validateFile(SAMPLE, "Article");
		assertEquals(List.of("JCHK002", "JCHK003", "JTST002"), codes(listener));
		assertEquals("$['id']", listener.getErrors().get(0).getLocation());
		assertEquals("$['contributors'][1]", listener.getErrors().get(1).getLocation());
		// The JTST002 location is the printed value combination: publicationType, then the role
		// and sequence of the editor contributor.
		assertEquals("[journal-article, editor, additional]", listener.getErrors().get(2).getLocation());
	}

	@Test
	void validatesAStringWithConfiguredChecksOnly() throws Exception {
		JsonErrorListener listener = new JsonErrorListener();
		new RuleHandler().invokeChecks(SAMPLE.replace('\'', '"'), listener, null, "Article");
		assertEquals(List.of("JCHK002", "JCHK003"), codes(listener));
	}

	@Test
	void jtst002ReportsEachUnlistedCombinationForListedSchemasOnly() throws Exception {
		// With editor changed to author, every combination is listed for Article, so no JTST002 is
		// expected.
		String listed = SAMPLE.replace("editor", "author");
		assertEquals(List.of(), codes(validateFile(listed, "Article")).stream().filter("JTST002"::equals).collect(Collectors.toList()));
		String unlisted = listed.replace("'first'", "'second'");
		// Replacing first with second gives the first contributor author and second, and Book then
		// expects exactly one JTST002.
		List<String> errors = codes(validateFile(unlisted, "Book"));
		assertEquals(1, errors.stream().filter("JTST002"::equals).count());
		// For Dataset, the same sample yields only the configured checks and no JTST002, while
		// Award adds JCHK007.
		assertEquals(List.of("JCHK002", "JCHK003"), codes(validateFile(SAMPLE, "Dataset")));
		assertEquals(List.of("JCHK002", "JCHK003", "JCHK007"), codes(validateFile(SAMPLE, "Award")));
	}
}
