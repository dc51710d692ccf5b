#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, generate-test-resources): a self-signed certificate for the
# content stand-in (stubs/content/ContentServer.java) whose SAN lists every host of stubs/content/hosts.
#   <target>/content/server.p12  key pair, the server's key store
#   <target>/content/trust.p12   the certificate alone, the JVM's trust store (javax.net.ssl.trustStore)
# Both use the password "changeit". Skipped when both exist and the hosts file is older.
# usage: content-keystore.sh <keytool> <hosts file> <target dir>
set -euo pipefail
keytool=$1 hosts=$2 out=$3/content
if [ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] && [ "$out/trust.p12" -nt "$hosts" ]; then
  exit 0
fi
rm -rf "$out"; mkdir -p "$out"
san=$(grep -v '^#' "$hosts" | tr -s ' \t' '\n' | grep '\.example$' | sed 's/^/dns:/' | paste -sd, -)
"$keytool" -genkeypair -alias content -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=storage.example" \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
"$keytool" -exportcert -alias content -keystore "$out/server.p12" -storepass changeit -file "$out/content.cer"
"$keytool" -importcert -noprompt -alias content -file "$out/content.cer" -storetype PKCS12 \
  -keystore "$out/trust.p12" -storepass changeit
