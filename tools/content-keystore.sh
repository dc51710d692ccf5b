#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, generate-test-resources), for the content stand-in
# (stubs/content/ContentServer.java) and the host names listed in stubs/content/hosts:
#   <target>/content/hosts       jdk.net.hosts.file: localhost, and the hosts at a loopback address of this
#                                checkout's own (127.a.b.c from the target path), where the server listens
#   <target>/content/server.p12  key pair of a self-signed certificate whose SAN lists the hosts
#   <target>/content/trust.p12   the certificate alone, the JVM's trust store (javax.net.ssl.trustStore)
# Both stores use the password "changeit". The certificate is made again only when the list changes.
# usage: content-keystore.sh <keytool> <hosts list> <target dir>
set -euo pipefail
keytool=$1 list=$2 out=$3/content
mkdir -p "$out"
names=$(grep -v '^#' "$list" | tr -s ' \t' '\n' | grep '\.example$' | paste -sd' ' -)
h=$(echo "$3" | cksum | cut -d' ' -f1)
address=127.$((1 + h % 254)).$((h / 254 % 256)).$((1 + h / 65024 % 254))
printf '127.0.0.1 localhost\n%s %s\n' "$address" "$names" > "$out/hosts"

if [ -f "$out/server.p12" ] && [ -f "$out/trust.p12" ] && [ "$out/trust.p12" -nt "$list" ]; then
  exit 0
fi
rm -f "$out/server.p12" "$out/trust.p12" "$out/content.cer"
san=$(echo "$names" | tr ' ' '\n' | sed 's/^/dns:/' | paste -sd, -)
"$keytool" -genkeypair -alias content -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=storage.example" \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
"$keytool" -exportcert -alias content -keystore "$out/server.p12" -storepass changeit -file "$out/content.cer"
"$keytool" -importcert -noprompt -alias content -file "$out/content.cer" -storetype PKCS12 \
  -keystore "$out/trust.p12" -storepass changeit
