#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate for every host name in stubs/server/hosts,
# into target/standin/: server.p12 (key store), server.pem (certificate and key, for
# stubs/server/server.py) and truststore.p12 (the certificate alone, for the test JVM's
# javax.net.ssl.trustStore). Kept while it is newer than the hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/standin
hosts=stubs/server/hosts
[ "$out/truststore.p12" -nt "$hosts" ] && [ -f "$out/server.pem" ] && exit 0
rm -rf "$out" && mkdir -p "$out"
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$hosts")
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname CN=shop.example \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
openssl pkcs12 -in "$out/server.p12" -passin pass:changeit -nodes -out "$out/server.pem"
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/server.crt"
keytool -importcert -noprompt -alias standin -file "$out/server.crt" -keystore "$out/truststore.p12" \
  -storetype PKCS12 -storepass changeit
