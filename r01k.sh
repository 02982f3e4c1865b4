#!/bin/sh
# The start: builds the module and runs the example (R01KExample) from the project's root
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2 || exit 1
exec java -cp "target/classes:$(cat target/classpath.txt)" com.solmevo.r01k.example.R01KExample "$@"
