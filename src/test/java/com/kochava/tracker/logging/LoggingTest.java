/*
 * Checks that the diagnostic log helper prefixes each message and returns one shared logger, and
 * that each log level's numeric value, name and one-letter tag agree.
 */
package com.kochava.tracker.logging;

import static org.junit.Assert.*;

import com.kochava.core.log.internal.ClassLoggerApi;
import com.kochava.core.log.internal.Logger;
import com.kochava.tracker.logging.util.DiagnosticLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggingTest
{
	@Test
	public void diagnosticLogPrefixesAndSharesLogger()
	{
		final List<String> lines = new ArrayList<>();
		final ClassLoggerApi log = new ClassLoggerApi()
		{
			public void info( final String message )
			{
				lines.add( "I " + message );
			}
			
			public void warn( final String message )
			{
				lines.add( "W " + message );
			}
		};
		DiagnosticLog.logInfo( log, "a" );
		DiagnosticLog.logWarn( log, "b" );
		// Each message goes to the matching level of the given logger with the diagnostic prefix
		// and a dash in front.
		assertEquals( List.of( "I Kochava Diagnostic - a", "W Kochava Diagnostic - b" ), lines );
		assertSame( Logger.getInstance(), DiagnosticLog.getLogger() );
		assertSame( DiagnosticLog.getLogger(), DiagnosticLog.getLogger() );
	}
	
	@Test
	public void levelsMapToValuesAndNames()
	{
		// Values follow declaration order, from 7 for the first level down to 2 for the last; an
		// unknown value such as 99 maps to INFO.
		final int[] values = { 7, 6, 5, 4, 3, 2 };
		for ( final LogLevel level : LogLevel.values() )
		{
			assertEquals( values[ level.ordinal() ], level.getValue() );
			assertEquals( level, LogLevel.fromValue( level.getValue() ) );
			assertEquals( level.name(), level.toString() );
			// With false, a level's string form is the first letter of its name.
			assertEquals( level.name().substring( 0, 1 ), Logger.levelToString( level.getValue(), false ) );
		}
		assertEquals( LogLevel.INFO, LogLevel.fromValue( 99 ) );
	}
}
